/*
 * Promotes the grayscale clip and zooms it with scaleAndCrop: factor 1.5 when slowMotion is set,
 * otherwise 1, which leaves the frame unchanged. The output goes to processing_temp.mp4 for
 * EffectStep6.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class EffectStep5 implements Callable {
    final EffectStep4 parentTask;

    EffectStep5(EffectStep4 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public Object call() {
        this.parentTask.parentTask.parentTask.parentTask.processor.promoteProcessedFile();
        this.parentTask.parentTask.parentTask.parentTask.processor.scaleAndCrop(this.parentTask.parentTask.parentTask.parentTask.processor.tempBasePath + ".mp4", this.parentTask.parentTask.parentTask.parentTask.processor.slowMotion ? "1.5" : "1", new EffectStep6(this));
        return null;
    }
}
