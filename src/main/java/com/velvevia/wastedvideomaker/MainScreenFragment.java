/*
 * Home screen that lets the user record a new video or pick one, then opens EditVideoActivity on
 * it. Both buttons start another app with startActivityForResult, request code 1 for the camera
 * and 2 for the picker, and onActivityResult passes the returned URI as the "videoUri" string
 * extra. The premium flag from resources decides whether a banner ad loads and which styling is
 * applied; in both cases the background image rotates endlessly. The host activity must implement
 * OnFragmentInteractionListener or onAttach throws.
 */
package com.velvevia.wastedvideomaker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import nl.velvevia.whyualwayslyingvideomaker.R;

public class MainScreenFragment extends Fragment {
    /**
     * The banner view is looked up in the activity's layout, not the fragment's, and only loaded
     * in the free version.
     */
    AdView adView;
    AdRequest adRequest;
    /**
     * Argument keys read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;

    /**
     * Host activity, cast in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Allow video capture
     */
    void startVideoCapture(Context context) {
        // If no app can handle the capture intent, resolveActivity returns null and the click does
        // nothing.
        Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (captureVideoIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(captureVideoIntent, 1);
        }
    }

    /**
     * Pick a video with an external file picker.
     */
    final void pickVideoFromGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Show only videos
        intent.setType("video/*");
        // The quality extra follows CaptureSettings.videoQuality: 0 passes 0, any other value
        // passes 1.
        if (CaptureSettings.videoQuality == 0) {
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        } else {
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        // Request code 2 routes the result to the picker branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * Chain EditVideoActivity with the movie file selected from the dedicated external filemanager
     * or previously recorded uri
     */
    public void openEditor(Uri fileUri) {
        // getActivity() must be non-null, so this only works while the fragment is attached; the
        // URI travels in its string form.
        Intent intent = new Intent(getActivity(), EditVideoActivity.class);
        intent.putExtra("videoUri", fileUri.toString());
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * Passthrough capture- (when needed), or video selection event to new fullscreen videoplayer
         */
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Both the camera and the picker return the video URI in data; other request codes and
            // results that are not OK, such as a cancel, are ignored.
            Uri videoUri = data.getData();
            openEditor(videoUri);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri videoUri = data.getData();
            openEditor(videoUri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the host implements the interface; the rethrow adds the
            // activity's name to the message.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_screen, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * View captures, styling (premium theme) and click listeners
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // premium or not
        Boolean isPremium = Boolean.parseBoolean(getActivity().getResources().getString(R.string.app_is_premium));

        // show Ads if needed
        if (!isPremium) {
            Log.i("ADSSSS", "CALLED");
            // findViewById runs on the activity, so the activity's layout must contain
            // R.id.adView.
            adView = getActivity().findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // View captures and dynamic mapping for clicklisteners
        View recordVideoButton = getView().findViewById(R.id.thumbnailRecordButton);
        View pickVideoButton = getView().findViewById(R.id.buttonChooseVideo);
        // RecordClickListener calls startVideoCapture with the clicked view's context.
        recordVideoButton.setOnClickListener(new RecordClickListener(this));
        pickVideoButton.setOnClickListener(new PickVideoClickListener(this));

        // Apply app style to buttons and header
        TextView appTitle = getView().findViewById(R.id.label_apptitle);
        TextView recordText = getView().findViewById(R.id.label_recordButton);
        // The same bundled font that VideoProcessor copies out for the ffmpeg watermark; here
        // createFromAsset reads it straight from the app's assets.
        Typeface customFont = Typeface.createFromAsset(getView().getContext().getAssets(), "app/fonts/pricedown.ttf");
        appTitle.setTypeface(customFont);
        recordText.setTypeface(customFont);

        // Animate background image
        ImageView backgroundImage = getView().findViewById(R.id.backgroundAnnimation);

        if (isPremium) {
            // The subtitle gets a vertical two-colour gradient from string resources that runs
            // from y 0 to the text size plus 20 pixels, for example 0 to 68 for 48-pixel text;
            // CLAMP keeps the end colours beyond that range.
            TextView subTitle = getView().findViewById(R.id.label_apptitle_subtitle);
            // custom premium gradient
            LinearGradient textGradient = new LinearGradient(0, 0, 0, subTitle.getPaint().getTextSize() + 20, new int[]{
                    Color.parseColor(getActivity().getString(R.string.premium_text_gradient_top)),
                    Color.parseColor(getActivity().getString(R.string.premium_text_gradient_bottom))
            }, new float[]{
                    0, 1F
            }, Shader.TileMode.CLAMP);
            subTitle.getPaint().setShader(textGradient);

            // A separate gradient sized to the record text, since its text size can differ from
            // the subtitle's.
            LinearGradient recordGradient = new LinearGradient(0, 0, 0, recordText.getPaint().getTextSize() + 20, new int[]{
                    Color.parseColor(getActivity().getString(R.string.premium_text_gradient_top)),
                    Color.parseColor(getActivity().getString(R.string.premium_text_gradient_bottom))
            }, new float[]{
                    0, 1F
            }, Shader.TileMode.CLAMP);
            recordText.getPaint().setShader(recordGradient);
            // A grey shadow with blur radius 21, offset one pixel left and one pixel down.
            recordText.setShadowLayer(21, -1, 1, Color.parseColor("#616161"));

            // add background pattern
            backgroundImage.setImageResource(R.drawable.ablabla0001);
        }
        // free version styling:
        else if (!isPremium) {
            // The free version gets a red shadow of radius 10 and no subtitle, and the background
            // keeps the layout's image.
            TextView subTitle = getView().findViewById(R.id.label_apptitle_subtitle);
            //shadow
            recordText.setShadowLayer(10, -1, 1, Color.parseColor("#ff0000"));
            //hide subtitle
            subTitle.setVisibility(View.GONE);

        }
        // One full turn around the image centre, linear so the speed is constant, repeated
        // forever: 16000 ms per turn, which is 22.5 degrees per second.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(16000);
        // Start rotating and looping
        backgroundImage.startAnimation(anim);
    }
}
