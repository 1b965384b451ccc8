package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

/**
 * Last step of the effect chain: marks encoding as done and runs the caller's callback
 */
class EffectChainEnd implements Callable {
    final EffectStep6 parentTask;

    EffectChainEnd(EffectStep6 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public Object call() throws Exception {
        this.parentTask.parentTask.parentTask.parentTask.parentTask.parentTask.processor.encodingDone = true;
        this.parentTask.parentTask.parentTask.parentTask.parentTask.parentTask.callback.call();
        return null;
    }
}
