package com.velvevia.wastedvideomaker;

import android.app.ProgressDialog;

import java.util.concurrent.Callable;

/**
 * Dismisses the loading dialog and notifies the activity once trimming is done.
 */
class DismissDialogTask implements Callable {
    final ProcessClickListener owner;
    final ProgressDialog dialog;

    DismissDialogTask(ProcessClickListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public Object call() {
        dialog.dismiss();
        owner.activity.onTrimFinished();
        return null;
    }
}
