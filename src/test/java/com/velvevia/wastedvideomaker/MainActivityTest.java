/*
 * Drives the start screen under Robolectric. It checks the styling applied by the layout and
 * fragment, and that both ways to get a video, recording and choosing, open EditVideoActivity with
 * the video's uri. Results are fed back with receiveResult, so no real camera or gallery runs.
 */
package com.velvevia.wastedvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import nl.velvevia.whyualwayslyingvideomaker.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void openMainScreen() {
        // Each test gets a fresh, fully created MainActivity, including the fragment that onCreate
        // adds.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void mainScreenShowsFreeStyling() {
        TextView title = activity.findViewById(R.id.label_apptitle);
        TextView recordLabel = activity.findViewById(R.id.label_recordButton);
        // The title must use a loaded typeface rather than the default. The record label shares
        // that typeface and has a red shadow.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        assertEquals(title.getTypeface(), recordLabel.getTypeface());
        assertEquals(Color.RED, recordLabel.getShadowColor());
        assertEquals(View.GONE, activity.findViewById(R.id.label_apptitle_subtitle).getVisibility());
        // The background view must have an animation attached.
        assertNotNull(activity.findViewById(R.id.backgroundAnnimation).getAnimation());
        // The stubbed AdView shows "Ad" only after loadAd is called, so this text proves the
        // banner was loaded.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void recordedVideoOpensEditor() {
        // a camera app that answers the capture intent
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A fake camera activity is registered with a default-category filter for
        // ACTION_VIDEO_CAPTURE so the capture intent resolves in Robolectric's package manager.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);

        activity.findViewById(R.id.thumbnailRecordButton).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // A file uri, as a camera app would return.
        assertEditorOpensWith(capture, Uri.parse("file:///sdcard/DCIM/recorded.mp4"));
    }

    @Test
    public void chosenVideoOpensEditor() {
        activity.findViewById(R.id.buttonChooseVideo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        // A content uri, as the gallery would return; the editor must receive it unchanged as a
        // string.
        assertEditorOpensWith(pick, Uri.parse("content://media/external/video/media/7"));
    }

    private void assertEditorOpensWith(Intent request, Uri video) {
        ShadowActivity shadow = shadowOf(activity);
        // Delivers RESULT_OK with the video as data to the request the screen started. The next
        // started activity must be the editor, with the uri string in videoUri.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(video));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(video.toString(), editor.getStringExtra("videoUri"));
    }
}
