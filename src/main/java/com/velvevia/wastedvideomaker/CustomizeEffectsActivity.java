/*
 * Builds the effect options screen: the sound spinner lists the file names found under app/sounds
 * in the assets. The start button passes this activity to StartEffectsClickListener, which reads
 * the three views when clicked.
 */
package com.velvevia.wastedvideomaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.IOException;

import nl.velvevia.whyualwayslyingvideomaker.R;

/**
 * Choice of sound, slow motion and quality before the effects are applied.
 */
public class CustomizeEffectsActivity extends Activity {
    Spinner soundChoice;
    CheckBox slowMotionCheck;
    Spinner qualityChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_effects);
        soundChoice = findViewById(R.id.soundChoice);
        slowMotionCheck = findViewById(R.id.checkSlowMotion);
        qualityChoice = findViewById(R.id.qualityChoice);
        try {
            // If listing the assets fails, the stack trace is printed and the spinner gets no
            // adapter, so it offers no sound to choose.
            soundChoice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getAssets().list("app/sounds")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        findViewById(R.id.buttonStart).setOnClickListener(new StartEffectsClickListener(this));
    }
}
