/*
 * Promotes the rescaled first part with promoteSplitFile, then turns processing.mp4 grayscale into
 * processing_temp.mp4 for EffectStep5. Three parentTask hops reach EffectChainStart's processor.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class EffectStep4 implements Callable {
    final EffectStep3 parentTask;

    EffectStep4(EffectStep3 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public Object call() {
        this.parentTask.parentTask.parentTask.processor.promoteSplitFile();
        this.parentTask.parentTask.parentTask.processor.toGrayscale(this.parentTask.parentTask.parentTask.processor.tempBasePath + ".mp4", new EffectStep5(this));
        return null;
    }
}
