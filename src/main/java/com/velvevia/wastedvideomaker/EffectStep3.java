/*
 * Promotes the rescaled second part, then rescales splitted1.mp4 to the same size; scaleToSize
 * writes that one to splitted1_temp.mp4, which EffectStep4 promotes.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class EffectStep3 implements Callable {
    final EffectStep2 parentTask;

    EffectStep3(EffectStep2 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public Object call() {
        this.parentTask.parentTask.processor.promoteProcessedFile();
        this.parentTask.parentTask.processor.scaleToSize(this.parentTask.parentTask.processor.appDir + "/temp/splitted1.mp4", new EffectStep4(this));
        return null;
    }
}
