/*
 * A media controller that stays on screen and turns the back key into a return to MainActivity:
 * the controls are hidden and MainActivity is started, clearing the activities above it.
 */
package com.velvevia.wastedvideomaker;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * intercept back press and redirect to mainacitivity
 */
class BackKeyMediaController extends MediaController {
    /**
     * Activity used to start MainActivity; the controller's own context comes from the
     * constructor's second argument.
     */
    final EditVideoActivity activity;

    BackKeyMediaController(final EditVideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of the back key are consumed by returning true, so the
        // default back handling never runs; only the down event navigates.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // super.hide() is called because this class's own hide() does nothing.
                super.hide();
                Intent i = new Intent(activity, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
                // in the task instead of stacking a new one on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Left empty, so any call to hide(), including the controller's own timeout, leaves the
     * controls showing.
     */
    @Override
    public void hide() {

    }
}
