/*
 * Serves as the callback that StartEffectsClickListener passes to prepareEditing, and shows a long
 * toast naming the output file.
 */
package com.velvevia.wastedvideomaker;

import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.Callable;

/**
 * Tells the user where the finished video is saved.
 */
class VideoSavedTask implements Callable {
    final Context context;
    final VideoProcessor processor;

    VideoSavedTask(Context context, VideoProcessor processor) {
        this.context = context;
        this.processor = processor;
    }

    @Override
    public Object call() {
        // appDir and outputName are read only when the callback runs, so the toast shows their
        // values at that moment.
        Toast.makeText(context, "Video saved to " + processor.appDir + "/" + processor.outputName, Toast.LENGTH_LONG).show();
        return null;
    }
}
