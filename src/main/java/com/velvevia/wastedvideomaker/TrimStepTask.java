/*
 * Second trim step, run after the rotation and watermark pass: it promotes processing_temp.mp4 to
 * processing.mp4 and splits that at startMs into splitted1.mp4 and splitted2.mp4. TrimDoneTask
 * then clears busy and runs the caller's callback.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class TrimStepTask implements Callable {
    final VideoProcessor processor;
    /**
     * Both values are in milliseconds; splitClip divides them by 1000 for ffmpeg.
     */
    final double durationMs;
    final double startMs;
    final Callable callback;

    TrimStepTask(VideoProcessor processor, double durationMs, double startMs, Callable callback) {
        this.processor = processor;
        this.durationMs = durationMs;
        this.startMs = startMs;
        this.callback = callback;
    }

    @Override
    public Object call() {
        this.processor.promoteProcessedFile();
        this.processor.splitClip(this.processor.tempBasePath + ".mp4", this.durationMs, this.startMs, new TrimDoneTask(this));
        return null;
    }
}
