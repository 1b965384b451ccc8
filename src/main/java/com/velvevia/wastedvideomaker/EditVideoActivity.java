/*
 * Opens the video given as the videoUri string extra and plays it with a media controller. The
 * process button is wired to ProcessClickListener, and onTrimFinished then moves on to the effects
 * screen.
 */
package com.velvevia.wastedvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import nl.velvevia.whyualwayslyingvideomaker.R;

/**
 * Plays the chosen video; the process button trims it at the current position.
 */
public class EditVideoActivity extends Activity {
    /**
     * Static so that StartEffectsClickListener on the next screen reaches the same processor; each
     * onCreate replaces it with a new one.
     */
    static VideoProcessor videoProcessor;
    VideoView videoView;
    Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        videoUri = Uri.parse(getIntent().getStringExtra("videoUri"));
        videoProcessor = new VideoProcessor(this);

        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new BackKeyMediaController(this, this));
        videoView.setVideoURI(videoUri);
        videoView.start();

        findViewById(R.id.buttonProcess).setOnClickListener(new ProcessClickListener(this));
    }

    /**
     * Both parts are split: continue with the effects
     */
    void onTrimFinished() {
        startActivity(new Intent(this, CustomizeEffectsActivity.class));
    }
}
