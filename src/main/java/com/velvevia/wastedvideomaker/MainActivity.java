/*
 * Shows the start layout and puts MainScreenFragment into the container view.
 */
package com.velvevia.wastedvideomaker;

import android.app.Activity;
import android.os.Bundle;

import nl.velvevia.whyualwayslyingvideomaker.R;

/**
 * Start screen: holds the ad banner and the main screen fragment.
 */
public class MainActivity extends Activity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new MainScreenFragment()).commit();
        }
    }
}
