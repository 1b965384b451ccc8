package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class RunFfmpegTask implements Callable {
    final VideoProcessor processor;
    final String outputPath;
    final Callable callback;

    RunFfmpegTask(VideoProcessor processor, String outputPath, Callable callback) {
        this.processor = processor;
        this.outputPath = outputPath;
        this.callback = callback;
    }

    @Override
    public Object call() {
        this.processor.runFfmpeg(this.outputPath, this.processor.context, this.callback);
        return null;
    }
}
