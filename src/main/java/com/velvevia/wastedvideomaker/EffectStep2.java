/*
 * Promotes the merged clip to processing.mp4 and rescales it to videoWidth by videoHeight, writing
 * processing_temp.mp4 for EffectStep3.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class EffectStep2 implements Callable {
    final EffectChainStart parentTask;

    EffectStep2(EffectChainStart parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public Object call() {
        this.parentTask.processor.promoteProcessedFile();
        this.parentTask.processor.scaleToSize(this.parentTask.processor.tempBasePath + ".mp4", new EffectStep3(this));
        return null;
    }
}
