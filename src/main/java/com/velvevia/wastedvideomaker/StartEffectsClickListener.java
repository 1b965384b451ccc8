package com.velvevia.wastedvideomaker;

import android.view.View;

/**
 * Hands the chosen sound, slow motion and quality to the processor and starts the effects
 */
class StartEffectsClickListener implements View.OnClickListener {
    final CustomizeEffectsActivity activity;

    StartEffectsClickListener(CustomizeEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoProcessor processor = EditVideoActivity.videoProcessor;
        processor.assetPath = (String) activity.soundChoice.getSelectedItem();
        processor.slowMotion = activity.slowMotionCheck.isChecked();
        processor.setQuality((String) activity.qualityChoice.getSelectedItem());
        processor.prepareEditing(activity, new VideoSavedTask(activity, processor));
    }
}
