/*
 * Ad listener that FfmpegResponseHandler.onStart attaches in the free version when effect
 * processing begins. The interstitial is shown as soon as it loads, and when it closes the effects
 * progress dialog is opened; clearing dialogPending then lets the handler's onProgress and
 * onSuccess update and dismiss it.
 */
package com.velvevia.wastedvideomaker;

import android.app.ProgressDialog;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the ad and opens the effect applying progressdialog for it.
 */
class FfmpegAdListener extends AdListener {
    final FfmpegResponseHandler parent;

    FfmpegAdListener(FfmpegResponseHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onAdLoaded() {
        parent.processor.interstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        // The flag check makes sure a second close does not open another dialog.
        if (parent.processor.dialogPending) {
            parent.processor.dialogPending = false;
            parent.processor.progressDialog = new ProgressDialog(parent.context);
            parent.processor.progressDialog.setTitle("Processing video");
            parent.processor.progressDialog.setMessage("Applying effects...");
            parent.processor.progressDialog.show();
        }
    }
}
