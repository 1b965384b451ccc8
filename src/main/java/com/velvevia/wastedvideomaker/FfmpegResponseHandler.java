/*
 * Handles the events of one ffmpeg command and moves a chain of commands forward: each success
 * runs the stored callback, which usually starts the next command with a new handler. The UI state
 * lives in flags on the shared VideoProcessor: busy marks a run in progress, dialogPending stays
 * true until a progress dialog exists, effectsRequested enables effect names, and encodingDone
 * marks the final command. The context passed in is used for the premium check and for every
 * dialog.
 */
package com.velvevia.wastedvideomaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nl.velvevia.whyualwayslyingvideomaker.R;

class FfmpegResponseHandler extends ExecuteBinaryResponseHandler {
    final VideoProcessor processor;
    final Context context;
    final Callable callback;

    FfmpegResponseHandler(VideoProcessor processor, Context context, Callable callback) {
        this.processor = processor;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Shows the ad (free version) or the progress dialog (premium) unless already busy.
     */
    @Override
    public void onStart() {
        // Only a command that finds busy false opens an ad or dialog; later commands in the chain,
        // and the trim commands that trimFromUri starts with busy already true, skip this.
        if (!processor.busy) {
            processor.busy = true;
            // In the free version no dialog is opened here; FfmpegAdListener opens it when the
            // interstitial closes, so dialogPending stays true until then.
            if (!Boolean.valueOf(Boolean.parseBoolean(this.context.getResources().getString(R.string.app_is_premium)))) {
                this.processor.interstitialAd.setAdListener(new FfmpegAdListener(this));
            } else {
                // Premium opens the dialog right away and clears dialogPending so progress and
                // success handling can use it.
                processor.dialogPending = false;
                processor.progressDialog = new ProgressDialog(this.context);
                processor.progressDialog.setTitle("Processing video");
                processor.progressDialog.setMessage("Applying effects...");
                processor.progressDialog.show();
            }
        }
    }

    /**
     * Logs ffmpeg output and shows a random effect name in the progress dialog
     *
     * @param line ffmpeg output line
     */
    @Override
    public void onProgress(String line) {
        // Show current effect being processed.
        Log.d("FFMPEG PROGRESS OUT: ", line);
        // Effect names are only shown during effect processing and once a dialog exists; before
        // that progressDialog can still be null.
        if (processor.effectsRequested && !processor.dialogPending) {
            List<String> els = new ArrayList<String>();
            els.add("merging files");
            els.add("rotating to correct angle");
            els.add("M4AT5 filter");
            els.add("MM44s filter");
            els.add("zoom");
            els.add("adding sounds");
            els.add("syncing sounds");
            els.add("textfilter");
            els.add("colorfilter");
            els.add("quality optimization");
            els.add("rendering");
            els.add("rendering");
            // randomInt(0, 11) picks any of the twelve entries, so "rendering", listed twice,
            // comes up twice as often as the others; the message is random and not tied to the
            // running step.
            String currentEffect = els.get(VideoProcessor.randomInt(0, els.size() - 1));
            processor.progressDialog.setMessage("Applying effect: " + currentEffect);
        }
    }

    /**
     * Closes the progress dialog, clears the busy flag and shows an error dialog
     */
    @Override
    public void onFailure(String output) {
        // Show something went wrong.
        Log.d("FFMPEG FAILURE OUTPUT: ", output);
        // Any open dialog is dismissed and replaced by an error dialog kept in the same field, and
        // busy is cleared so a later run can open its own dialog. The callback is not run, so the
        // chain stops here.
        if (processor.progressDialog != null) {
            processor.progressDialog.dismiss();
        }
        processor.busy = false;
        processor.progressDialog = new ProgressDialog(this.context);
        processor.progressDialog.setTitle("Oops! Something went wrong");
        processor.progressDialog.setMessage("Something went wrong while processing your video. Please try again or try another videofile, sorry!");
        processor.progressDialog.show();
    }

    /**
     * Runs the next callback, hides progress if video output is ready
     */
    @Override
    public void onSuccess(String output) {
        if (this.callback != null) {
            try {
                // The callback normally starts the next ffmpeg command; an exception from it is
                // only printed, which ends the chain.
                this.callback.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // encodingDone is set by EffectChainEnd inside the callback of the final concat
            // command, so this closes the dialog after that last success, provided a dialog was
            // actually opened.
            if (processor.encodingDone && !processor.dialogPending) {
                processor.busy = false;
                processor.progressDialog.dismiss();
            }
        }
        Log.d("FFMPEG SUCCESS OUTPUT: ", output);
    }

    @Override
    public void onFinish() {
    }
}
