/*
 * First effect step, run once slowDown has written processing_temp.mp4: it promotes that file to
 * processing.mp4 and merges the slowed clip with the sound at appDir plus assetPath. Later steps
 * reach the processor and callback kept here through their parentTask links.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class EffectChainStart implements Callable {
    final VideoProcessor processor;
    final Callable callback;

    EffectChainStart(VideoProcessor processor, Callable callback) {
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public Object call() {
        this.processor.promoteProcessedFile();
        this.processor.mergeWithAudio(this.processor.tempBasePath + ".mp4", this.processor.appDir + this.processor.assetPath, new EffectStep2(this));
        return null;
    }
}
