/*
 * Runs the edit screen under Robolectric against real clips made by the machine's ffmpeg. It
 * checks playback, the back key, splitting at the playback position, the final render with the
 * chosen quality, and the error dialogs for broken input. Processing finishes on other threads, so
 * each check polls with waitFor while idling the main looper. The processor is read from the
 * static EditVideoActivity.videoProcessor, which openEditor sets by creating the activity.
 */
package com.velvevia.wastedvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.MediaController;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import nl.velvevia.whyualwayslyingvideomaker.R;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    /**
     * Shared ffmpeg arguments for a 320x240, 15 fps test picture with a sine tone, encoded as
     * H.264 and AAC. Callers append the length in seconds and the output path, as in "2
     * /path/video.mp4".
     */
    private static final String CLIP = "-f lavfi -i testsrc=size=320x240:rate=15 -f lavfi -i sine -c:v libx264 -pix_fmt yuv420p -c:a aac -t ";

    @Test
    public void editScreenPlaysVideoAndBackReturnsToMain() throws Exception {
        EditVideoActivity activity = openEditor(makeVideo());
        assertEquals(activity.videoUri.toString(), shadowOf(activity.videoView).getVideoURIString());
        // onCreate calls setVideoURI and start, so the view is already playing when setup returns.
        assertTrue(activity.videoView.isPlaying());

        // The controller is read through reflection from VideoView's private mMediaController
        // field. Sending it the back key must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        MediaController controller = ReflectionHelpers.getField(activity.videoView, "mMediaController");
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void processSplitsChosenVideoAtPositionAndOpensCustomize() throws Exception {
        // a folder name with a space
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/My Videos/video.mp4");
        video.getParentFile().mkdirs();
        // ffmpeg() splits its arguments on spaces, so the clip is first made under a plain path
        // and then moved into the folder whose name has a space.
        Files.move(makeVideo().toPath(), video.toPath());
        // Opens the video through the fake gallery's content uri rather than a file uri.
        EditVideoActivity activity = openEditor(video, galleryUri(video));
        // Seeking to 1000 ms of the 2000 ms duration set in openEditor should cut the 2 s clip
        // into two parts of about 1 s each, checked within 0.2 s.
        activity.videoView.seekTo(1000);
        activity.findViewById(R.id.buttonProcess).performClick();

        // The trim finishes in the background; the start of the customize screen marks it done.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CustomizeEffectsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String temp = EditVideoActivity.videoProcessor.appDir + "/temp/";
        assertEquals(1.0, duration(temp + "splitted1.mp4"), 0.2);
        assertEquals(1.0, duration(temp + "splitted2.mp4"), 0.2);
    }

    @Test
    public void startMakesTheVideoWithChosenQuality() throws Exception {
        openEditor(makeVideo());
        VideoProcessor processor = EditVideoActivity.videoProcessor;
        // Both parts are made directly at 1 s each, so the effects run without going through the
        // trim.
        ffmpeg(CLIP + "1 " + processor.appDir + "/temp/splitted1.mp4");
        ffmpeg(CLIP + "1 " + processor.appDir + "/temp/splitted2.mp4");

        CustomizeEffectsActivity customize = Robolectric.setupActivity(CustomizeEffectsActivity.class);
        ((CheckBox) customize.findViewById(R.id.checkSlowMotion)).setChecked(true);
        ((Spinner) customize.findViewById(R.id.qualityChoice)).setSelection(3);
        // Slow motion is on and the quality spinner is set to its fourth entry, so a click hands
        // both choices to the processor.
        customize.findViewById(R.id.buttonStart).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        File video = new File(processor.appDir, processor.outputName);
        assertEquals("Video saved to " + video, ShadowToast.getTextOfLatestToast());
        // The progress dialog must already be dismissed when the toast appears.
        assertFalse(processor.progressDialog.isShowing());
        // x264 writes its settings into the stream: "Best" is the slower preset
        assertTrue(new String(Files.readAllBytes(video.toPath()), "ISO-8859-1").contains("subme=9"));
        // Two 1 s parts with slow motion must give a result of about 3 s, checked within 0.3 s.
        assertEquals(3.0, duration(video.getPath()), 0.3);
    }

    @Test
    public void failedEffectClosesProcessingDialog() throws Exception {
        openEditor(makeVideo());
        VideoProcessor processor = EditVideoActivity.videoProcessor;
        ffmpeg(CLIP + "1 " + processor.appDir + "/temp/splitted1.mp4");
        // The second part holds plain text, so the effect run fails while the first part is valid.
        Files.write(new File(processor.appDir, "temp/splitted2.mp4").toPath(), "not a video".getBytes());
        Robolectric.setupActivity(CustomizeEffectsActivity.class).findViewById(R.id.buttonStart).performClick();

        waitFor(() -> processor.progressDialog != null && "Oops! Something went wrong".equals(shadowOf(processor.progressDialog).getTitle()));
        // Two dialogs were shown. The one processor.progressDialog refers to now, titled with the
        // error, stays open, and the other must be closed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(dialog == processor.progressDialog, dialog.isShowing());
        }
        assertFalse(processor.busy);
    }

    @Test
    public void unreadableVideoShowsErrorDialog() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        // The file holds text, not video; pressing process must end in an alert dialog with the
        // error title.
        EditVideoActivity activity = openEditor(broken);
        activity.findViewById(R.id.buttonProcess).performClick();

        waitFor(() -> "Oops! Something went wrong".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    /**
     * Makes a 2 s clip at DCIM/video.mp4 on the emulated external storage; the -y flag in ffmpeg()
     * overwrites any earlier clip.
     */
    private static File makeVideo() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/video.mp4");
        video.getParentFile().mkdirs();
        ffmpeg(CLIP + "2 " + video);
        return video;
    }

    private static EditVideoActivity openEditor(File video) {
        return openEditor(video, Uri.fromFile(video));
    }

    /** What a device would tell about the video: its rotation and its length. */
    private static EditVideoActivity openEditor(File video, Uri uri) {
        // The metadata is keyed by the file path, so this needs the real file even when the editor
        // is opened through a content uri.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent().putExtra("videoUri", uri.toString())).setup().get();
        // Robolectric's video view has no real length, so 2000 ms is set to match the 2 s clip
        // from makeVideo.
        shadowOf(activity.videoView).setDuration(2000);
        return activity;
    }

    /** The gallery's answer for a chosen video: a content uri whose _data column is the file. */
    private static Uri galleryUri(File video) {
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
        row.addRow(new Object[]{video.getPath()});
        // Registers the fake provider for the media authority. It answers every query with the
        // one-row cursor, whatever the uri or projection.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return row; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The trailing id does not matter, because the provider ignores the uri.
        return Uri.parse("content://media/external/video/media/7");
    }

    private static void ffmpeg(String args) throws Exception {
        // The arguments are split on single spaces, so no path passed here may contain one. A
        // non-zero exit code fails the test.
        assertEquals(0, new ProcessBuilder(("ffmpeg -v error -y " + args).split(" ")).inheritIO().start().waitFor());
    }

    private static double duration(String path) throws Exception {
        // ffprobe prints the container duration in seconds as a bare number, such as "1.000000",
        // which is trimmed and parsed.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
        return Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1200 times at 50 ms, about 60 s in all, and idles the main looper each time
        // so posted ffmpeg callbacks run. The final assert fails the test on timeout.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
