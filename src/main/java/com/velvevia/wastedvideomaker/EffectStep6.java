/*
 * Promotes the zoomed clip and joins splitted1.mp4, the rescaled opening, with processing.mp4, the
 * effected remainder, into the final file named by outputName. EffectChainEnd then runs; five
 * parentTask hops reach EffectChainStart.
 */
package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

class EffectStep6 implements Callable {
    final EffectStep5 parentTask;

    EffectStep6(EffectStep5 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public Object call() {
        this.parentTask.parentTask.parentTask.parentTask.parentTask.processor.promoteProcessedFile();
        this.parentTask.parentTask.parentTask.parentTask.parentTask.processor.concatAndSave(this.parentTask.parentTask.parentTask.parentTask.parentTask.processor.appDir + "/temp/splitted1.mp4", this.parentTask.parentTask.parentTask.parentTask.parentTask.processor.tempBasePath + ".mp4", new EffectChainEnd(this));
        return null;
    }
}
