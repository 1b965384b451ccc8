/*
 * Click handler that starts trimming at the video's current playback position. It opens an
 * indeterminate loading dialog and hands it to DismissDialogTask, which closes it and calls
 * onTrimFinished once both split parts are written.
 */
package com.velvevia.wastedvideomaker;

import android.app.ProgressDialog;
import android.view.View;

class ProcessClickListener implements View.OnClickListener {
    final EditVideoActivity activity;

    ProcessClickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProgressDialog dialog = ProgressDialog.show(activity, "", "Loading. Please wait...", true);
        // The current position becomes the split point and the full length is passed as the second
        // part's duration, both in milliseconds.
        double startMs = activity.videoView.getCurrentPosition();
        double duration = activity.videoView.getDuration();
        // Tell the processor to process
        EditVideoActivity.videoProcessor.trimFromUri(activity.videoUri, duration, startMs, new DismissDialogTask(this, dialog));
    }
}
