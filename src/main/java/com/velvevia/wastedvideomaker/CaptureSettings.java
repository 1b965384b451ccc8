package com.velvevia.wastedvideomaker;

/**
 * Video quality asked from the picker: 0 low, 1 high.
 */
class CaptureSettings {
    static int videoQuality = 0;
}
