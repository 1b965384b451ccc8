/*
 * Starts video capture from the main screen, passing the clicked view's context for the intent
 * check.
 */
package com.velvevia.wastedvideomaker;

import android.view.View;

/**
 * Starts video capture on click
 */
class RecordClickListener implements View.OnClickListener {
    final MainScreenFragment fragment;

    RecordClickListener(MainScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startVideoCapture(view.getContext());
    }
}
