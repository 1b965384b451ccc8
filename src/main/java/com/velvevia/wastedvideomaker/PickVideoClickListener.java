/*
 * Forwards a click to the fragment's pickVideoFromGallery, passing the context of the clicked
 * view.
 */
package com.velvevia.wastedvideomaker;

import android.view.View;

/**
 * Opens the video picker on click
 */
class PickVideoClickListener implements View.OnClickListener {
    final MainScreenFragment fragment;

    PickVideoClickListener(MainScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pickVideoFromGallery(view.getContext());
    }
}
