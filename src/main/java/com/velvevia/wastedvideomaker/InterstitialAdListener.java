/*
 * Shows the interstitial as soon as it loads; prepareEditing attaches it, and
 * FfmpegResponseHandler.onStart replaces it with FfmpegAdListener when the first effect command
 * starts.
 */
package com.velvevia.wastedvideomaker;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final VideoProcessor processor;

    InterstitialAdListener(VideoProcessor processor) {
        this.processor = processor;
    }

    /**
     * Show ad.
     */
    @Override
    public void onAdLoaded() {
        processor.interstitialAd.show();
    }
}
