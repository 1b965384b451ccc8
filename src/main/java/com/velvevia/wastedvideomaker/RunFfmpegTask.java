/*
 * Holds an ffmpeg command to run later, so it can be the callback of another command and the two
 * run one after the other, as splitClip does. The processor's context is read when call runs.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class RunFfmpegTask implements Callable {
    final VideoProcessor processor;
    final String cmd;
    final Callable callback;

    RunFfmpegTask(VideoProcessor processor, String cmd, Callable callback) {
        this.processor = processor;
        this.cmd = cmd;
        this.callback = callback;
    }

    @Override
    public Object call() {
        this.processor.runFfmpeg(this.cmd, this.processor.context, this.callback);
        return null;
    }
}
