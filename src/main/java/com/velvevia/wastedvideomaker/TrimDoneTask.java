package com.velvevia.wastedvideomaker;

import java.util.concurrent.Callable;

/**
 * Clears the busy flag and runs the callback passed in by the caller.
 */
class TrimDoneTask implements Callable {
    final TrimStepTask trimTask;

    TrimDoneTask(TrimStepTask trimTask) {
        this.trimTask = trimTask;
    }

    @Override
    public Object call() throws Exception {
        this.trimTask.processor.busy = false;
        this.trimTask.callback.call();
        return null;
    }
}
