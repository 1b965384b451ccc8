/*
 * Builds and runs the ffmpeg commands that turn a chosen video into the edited result, working on
 * fixed file names under appDir/temp. trimFromUri fixes rotation and adds the free-version
 * watermark, then splits the clip at a chosen point into splitted1.mp4 and splitted2.mp4;
 * prepareEditing later slows the second part, adds the sound, rescales, grays and zooms it, and
 * concatenates it after the first. Each command writes processing_temp.mp4 or splitted1_temp.mp4,
 * and the next step's promote method renames that onto the base file before reading it. Steps are
 * chained through Callable objects handed to FfmpegResponseHandler, which also reads the busy,
 * dialogPending, effectsRequested and encodingDone flags kept here.
 */
package com.velvevia.wastedvideomaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import nl.velvevia.whyualwayslyingvideomaker.R;

/**
 * Encapsulated class to process video. This can take a videofile as input and apply any of the effects within.
 */
public class VideoProcessor implements Serializable {
    /**
     * App name without whitespace, naming the folder on external storage.
     */
    String appName;
    String appDir;
    /**
     * Base of the working file names: adding ".mp4" gives the current clip, adding "_temp.mp4"
     * gives the next command's output.
     */
    String tempBasePath;
    /**
     * Replaced by prepareEditing with the effects screen, so later dialogs and ffmpeg calls use
     * that activity.
     */
    Context context;
    /**
     * A sound file name under appDir/assets before prepareEditing; afterwards a path relative to
     * appDir.
     */
    public String assetPath;
    /**
     * Selects a zoom factor of 1.5 instead of 1 in EffectStep5.
     */
    public boolean slowMotion;
    /**
     * Target size for scaleToSize, applied to both parts so they can be concatenated with stream
     * copy.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * True while a trim or effect run is in progress; FfmpegResponseHandler.onStart opens the ad
     * or dialog only when it finds this false.
     */
    boolean busy = false;
    boolean effectsRequested = false;
    /**
     * Starts true and is cleared once a progress dialog is open: at once in the premium version,
     * or when the interstitial closes in the free one.
     */
    boolean dialogPending = true;
    /**
     * Set by EffectChainEnd after the final concat so the handler dismisses the dialog.
     */
    boolean encodingDone = false;
    /**
     * x264 preset passed to every command; setQuality changes it.
     */
    private String preset = "ultrafast";
    /**
     * True in the free version, which adds a drawtext watermark in applyRotationAndWatermark.
     */
    private boolean showWatermark = false;
    public String outputName; //saved output filename
    /**
     * Created only in the free version, by prepareEditing.
     */
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    /**
     * A non-empty value replaces the bundled sound as the audio source, as a path relative to
     * appDir.
     */
    public String customOverlay = ""; //set customOverlay path here

    /**
     * @param context constructor pivots on context
     */
    public VideoProcessor(Context context) {
        this.context = context;
        // Whitespace is stripped so the folder name and the paths built from it contain no spaces
        // from the app name.
        appName = context.getString(R.string.app_name).replaceAll("\\s", "");
        appDir = Environment.getExternalStorageDirectory() + "/" + appName;
        tempBasePath = appDir + "/temp/processing";
        // The premium flag is a string resource parsed as a boolean; anything other than "true",
        // ignoring case, counts as the free version.
        if (!Boolean.valueOf(Boolean.parseBoolean(context.getResources().getString(R.string.app_is_premium)))) {
            this.showWatermark = true;
        }
        // Runs on every construction, so the copied assets are refreshed each time.
        installAssets();
    }

    /**
     * Copy the bundled font and sounds to appDir/assets and create appDir/temp, where ffmpeg reads and writes
     */
    private void installAssets() {
        // mkdirs also creates appDir if it is missing; existing folders are left as they are.
        new File(appDir, "temp").mkdirs();
        new File(appDir, "assets").mkdirs();
        // An IOException stops the remaining copies and is only printed.
        try {
            copyAsset("app/fonts/pricedown.ttf", "pricedown.ttf");
            for (String sound : context.getAssets().list("app/sounds")) {
                copyAsset("app/sounds/" + sound, sound);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyAsset(String assetName, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            // REPLACE_EXISTING overwrites an earlier copy, and try-with-resources closes the asset
            // stream even if the copy fails.
            Files.copy(in, new File(appDir + "/assets/", fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Generate random int between range (inclusive)
     */
    public static int randomInt(int min, int max) {
        // Example: min 0, max 11 gives n = 12, and nextInt(12) returns 0 to 11. A max below min
        // makes n zero or negative, and nextInt then throws IllegalArgumentException.
        Random rng = new Random();
        int n = max - min + 1;
        return rng.nextInt(n) + min;
    }

    /**
     * Generate random string
     */
    public static String randomString(Random rng, String characters, int length) {
        // Each position draws one character uniformly from characters; length 0 gives an empty
        // string.
        char[] text = new char[length];
        for (int i = 0; i < length; i++) {
            text[i] = characters.charAt(rng.nextInt(characters.length()));
        }
        return new String(text);
    }

    /**
     * Replace basefile with any effect-filtered/split file with last filename
     */
    final void promoteProcessedFile() {
        // Moves processing_temp.mp4, the last command's output, onto processing.mp4 so the next
        // step reads it under the base name.
        File videoDir = new File(appDir + "/temp/");
        File currentSource = new File(videoDir, "processing_temp.mp4");
        File dest = new File(videoDir, "processing.mp4");
        currentSource.renameTo(dest);
    }


    /**
     * Just ffmpeg wrapper (with commands and callable at end)
     *
     * @param cmd      : ffmpeg CLI command to execute
     * @param context  : Context to determine application path of ffmpeg
     * @param callable : some callback implementations capable of chaining ffmpeg calls
     */
    void runFfmpeg(String cmd, Context context, Callable callable) {
        // FFmpeg.getInstance returns the library's shared instance for this context; each call
        // gets a fresh handler that carries the callable.
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        try {
            // If a command is already running, the exception is swallowed: this command does not
            // run and its callable is never called.
            ffmpeg.execute(cmd, new FfmpegResponseHandler(this, context, callable));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing
        }
    }

    /**
     * ffmpeg wrapper for a video of the user's: its path stays one argument, spaces and all
     */
    void runFfmpeg(String inputPath, String cmd, Context context, Callable callable) {
        // The input path is added as one element, and the rest is trimmed and split on runs of
        // whitespace, so empty pieces such as an empty rotation filter vanish. Example: path "/a
        // b.mp4" with " -y -threads 5 out.mp4" gives -i, /a b.mp4, -y, -threads, 5, out.mp4.
        List<String> args = new ArrayList<String>(Arrays.asList("-i", inputPath));
        args.addAll(Arrays.asList(cmd.trim().split("\\s+")));
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.execute(args.toArray(new String[0]), new FfmpegResponseHandler(this, context, callable));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing
        }
    }

    /**
     * Merges video with audio and saves output to file
     */
    void mergeWithAudio(String videoPath, String audioPath, Callable callable) {
        // Takes the first stream of the video input and every stream of the sound input, copies
        // both without re-encoding, and -t 12 cuts the result to 12 seconds; the output is
        // processing_temp.mp4.
        String cmd = "-i " + videoPath + " -y -strict -2 " + "-i " + audioPath + " -map 0:0 -map 1 -vcodec copy -acodec copy -strict -2 -preset " + preset + " -y -threads 5 -t 12 " + tempBasePath + "_temp.mp4";
        runFfmpeg(cmd, this.context, callable);
    }

    private void slowDown(String inputPath, Callable callable) {
        // setpts=2.0*PTS doubles every video timestamp, so the picture plays at half speed while
        // the audio is copied unchanged; the output is processing_temp.mp4 for EffectChainStart.
        String cmd = "-i " + inputPath + " -y -strict -2 -acodec copy -filter:v setpts=2.0*PTS -preset " + preset + " -threads 5 " + tempBasePath + "_temp.mp4";
        runFfmpeg(cmd, this.context, callable);
    }

    /**
     * Replace the first split file with its processed version
     */
    final void promoteSplitFile() {
        // The same rename as promoteProcessedFile, for the first part, which scaleToSize writes to
        // splitted1_temp.mp4.
        File videoDir = new File(appDir + "/temp/");
        File currentSource = new File(videoDir, "splitted1_temp.mp4");
        File dest = new File(videoDir, "splitted1.mp4");
        currentSource.renameTo(dest);
    }

    /**
     * Scales and crops a clip by the given multiplier
     */
    final void scaleAndCrop(String inputPath, String multiplier, Callable callable) {
        // Scales the width by the multiplier, with the height following the aspect ratio, then
        // crops back to the original size; ffmpeg's crop centres by default, so this zooms into
        // the middle. Example with "1.5" and 640x360: scaled to 960x540, then cropped to 960/1.5
        // by 540/1.5, which is 640x360. "1" leaves the frame as it is.
        String cmd = "-i " + inputPath + " -y -strict -2 -preset " + preset + " -threads 5 -vf scale=" + multiplier + "*iw:-1,crop=iw/" + multiplier + ":ih/" + multiplier + " " + tempBasePath + "_temp.mp4";
        runFfmpeg(cmd, this.context, callable);
    }

    /**
     * resize all files to final videoWidth  * videoHeight
     */
    final void scaleToSize(String inputPath, Callable callable) {
        String cmd;
        String splitFilePath = appDir + "/temp/splitted1.mp4";
        // The split file is recognised by exact path match and written to its own temp name, so it
        // does not overwrite the main clip's processing_temp.mp4; any other input goes to
        // processing_temp.mp4.
        if (inputPath.equals(splitFilePath)) {
            // Video is re-encoded with libx264 at videoWidth:videoHeight while audio is copied.
            cmd = "-i " + inputPath + " -y -strict -2 -acodec copy -vcodec libx264 -vf scale=" + this.videoWidth + ":" + this.videoHeight + " -preset " + preset + " -threads 5 " + appDir + "/temp/splitted1_temp.mp4";
        } else {
            cmd = "-i " + inputPath + " -y -strict -2 -acodec copy -vcodec libx264 -vf scale=" + this.videoWidth + ":" + this.videoHeight + " -preset " + preset + " -threads 5 " + tempBasePath + "_temp.mp4";
        }
        runFfmpeg(cmd, this.context, callable);
    }

    /**
     * Prepare and call ads
     */
    private void loadAds() {
        // Requires interstitialAd to be set, which prepareEditing does just before calling this.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * apply grayscale to videodata and save to file
     */
    final void toGrayscale(String inputPath, Callable callable) {
        // hue=s=0 sets saturation to zero; the video is re-encoded with libx264 in yuv420p into
        // processing_temp.mp4.
        String cmd = "-i " + inputPath + " -y -strict -2 -c:v libx264 -pix_fmt yuv420p -vf hue=s=0 -preset " + preset + " -threads 5 " + tempBasePath + "_temp.mp4";
        runFfmpeg(cmd, this.context, callable);
    }


    /**
     * Concatenate both files and save the result in the app directory
     */
    final void concatAndSave(String inputPathA, String inputPathB, Callable callable) {
        //Prepare and write note for concatenating files
        writeConcatList(inputPathA, inputPathB);
        // outputName is the app name without whitespace, the date as yyyyMMdd, six random digits
        // and .mp4; the file is saved directly in appDir.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        this.outputName = this.context.getString(R.string.app_name).replaceAll("\\s", "") + dateFormat.format(date) + randomString(new Random(), "1234567890", 6) + ".mp4";
        // The concat demuxer reads the list written above; -safe 0 allows its absolute paths, and
        // -c copy joins without re-encoding, which relies on both parts having been scaled to the
        // same size.
        String concatCmd = "-f concat -safe 0 -i " + appDir + "/temp/notes/concatFiles.txt " + "-y -strict -2 -c copy -preset " + preset + " -threads 5 " + appDir + "/" + outputName;
        runFfmpeg(concatCmd, this.context, callable);
    }

    /**
     * apply rotation correctness in ffmpeg, plus the watermark for the free version
     */
    private void applyRotationAndWatermark(String inputPath, Callable callable) {
        // Reads the rotation tag of the source file; 0, 360 and any other value outside 90, 180
        // and 270 get no filter.
        int rotation = getVideoRotation(inputPath);

        String filter = "";
        switch (rotation) {
            case 0:
                filter = "";
                break;
            case 360:
                filter = "";
                break;
            case 90:
                // For 90, 180 and 270 the pixels are turned by video filters and the rotate tag is
                // reset to 0 so players do not rotate the result again.
                filter = "-metadata:s:v:0 rotate=0 -vf transpose=3,vflip";
                break;
            case 180:
                filter = "-metadata:s:v:0 rotate=0 -vf vflip,hflip";
                break;
            case 270:
                filter = "-metadata:s:v:0 rotate=0 -vf transpose=0,vflip";
                break;
            default:
                filter = "";
                break;
        }

        String cmd;
        // Unrotated with watermark: the drawtext filter alone, writing the whitespace-free app
        // name in white, size 25, 15 pixels from the top left, with the font copied by
        // installAssets.
        if (this.showWatermark && rotation == 0) {
            cmd = "-y -strict -2 -preset " + preset + " -threads 5 -vf drawtext=fontfile=" + appDir + "/assets/pricedown.ttf:"
                    + "text=" + this.context.getString(R.string.app_name).replaceAll("\\s", "")
                    + ":fontsize=25:fontcolor=white:x=(15):y=(15) "
                    + tempBasePath + "_temp.mp4";
            runFfmpeg(inputPath, cmd, this.context, callable);
        } else if (this.showWatermark) {
            // Rotated with watermark: drawtext is appended with a comma to the same -vf chain, for
            // example vflip,hflip,drawtext=... for 180.
            cmd = "-y -strict -2 -preset " + preset + " -threads 5 " + filter + ",drawtext=fontfile=" + appDir + "/assets/pricedown.ttf:"
                    + "text=" + this.context.getString(R.string.app_name).replaceAll("\\s", "")
                    + ":fontsize=25:fontcolor=white:x=(15):y=(15) "
                    + tempBasePath + "_temp.mp4";
            runFfmpeg(inputPath, cmd, this.context, callable);
        } else {
            // Without watermark the filter is empty for unrotated input; the extra spaces left
            // behind are removed by the whitespace split in runFfmpeg. Every branch writes
            // processing_temp.mp4.
            cmd = "-y -strict -2 -preset " + preset + " -threads 5 " + filter + " " + tempBasePath + "_temp.mp4";
            runFfmpeg(inputPath, cmd, this.context, callable);

        }
    }

    /**
     * return video rotation from metadata as int
     */
    public int getVideoRotation(String videoAbsolutePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoAbsolutePath);
        // Width and height are read only for the log line.
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Log.d("WIDTH:HEIGHT:rotation- ", width + ":" + height + ":" + rotate);
        try {
            // release declares IOException, which is only printed.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing rotation tag counts as 0; a non-numeric one makes parseInt throw.
        return rotate == null ? 0 : Integer.parseInt(rotate);
    }

    /**
     * Hook for CustomizeEffectsActivity required data and initiate effects
     */
    public void prepareEditing(Context context, Callable callable) {
        /**
         * Prepare Ads
         */
        if (!Boolean.valueOf(Boolean.parseBoolean(context.getResources().getString(R.string.app_is_premium)))) {
            // Free version only: loading of the interstitial starts here, and
            // InterstitialAdListener shows it once it has loaded.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.customizevideo_interstitial_ad_unit_id));
            loadAds();
            //show ad listener
            interstitialAd.setAdListener(new InterstitialAdListener(this));
        }
        /**
         * selecting assets folder as base and checking custom overlay
         */
        if (this.customOverlay != "") {
            // A custom overlay path is used as given; otherwise the bare sound name in assetPath
            // gets the /assets/ prefix. Example: "boom.mp3" becomes "/assets/boom.mp3", which
            // EffectChainStart reads as appDir + "/assets/boom.mp3".
            this.assetPath = this.customOverlay;
        } else {
            this.assetPath = "/assets/" + this.assetPath;
        }
        // The cast requires context to be a CustomizeEffectsActivity; any other context throws
        // ClassCastException.
        EditText previewOverlay = ((CustomizeEffectsActivity) context).findViewById(R.id.previewOverlay);
        this.effectsRequested = true; //enables effect names in the progress messages
        // From here on, dialogs and ffmpeg calls use the effects screen as context. The chain then
        // starts with the second part, splitted2.mp4, left by splitClip, and the caller's callable
        // runs after the final concat.
        this.context = context;
        //Initiate effects by slowing down the second part of the clip and chaining the rest
        this.slowDown(this.appDir + "/temp/splitted2.mp4", new EffectChainStart(this, callable));
    }

    /**
     * Trim from uri
     */
    public void trimFromUri(Uri uri, double durationMs, double startMs, Callable callable) {
        // busy is set first so FfmpegResponseHandler.onStart opens no ad or effects dialog for the
        // trim commands; TrimDoneTask clears it again.
        this.busy = true;
        String filePath = MediaPathResolver.getPath(this.context, uri);
        // Chain: rotation and watermark into processing_temp.mp4, then TrimStepTask promotes and
        // splits it, then the callable runs.
        applyRotationAndWatermark(filePath, new TrimStepTask(this, durationMs, startMs, callable));
    }

    /**
     * Split clip into two parts
     */
    public void splitClip(String inputPath, double durationMs, double startMs, Callable callable) {
        // The first part copies streams from 0 up to startMs; for example, startMs 4500 gives -t
        // 4.5.
        String firstToEndHalfCmd = "-i " + inputPath + " -y -preset " + preset + " -threads 5 -vcodec copy -acodec copy -ss 00:00:00 -t " + startMs / 1000 + " " + this.appDir + "/temp/splitted1.mp4";
        // The second part starts at startMs and is re-encoded with libx264; its -t is the whole
        // clip's duration, so a 10000 ms clip split at 4500 asks for 10 seconds and ffmpeg stops
        // at the end of the input after 5.5.
        String secondToEndHalfCmd = "-i " + inputPath + " -y -preset " + preset + " -threads 5 -acodec copy -c:v libx264 -pix_fmt yuv420p -ss " + startMs / 1000 + " -t " + durationMs / 1000 + " " + this.appDir + "/temp/splitted2.mp4";
        // The second command runs as RunFfmpegTask only after the first succeeds, and the callable
        // only after the second.
        runFfmpeg(firstToEndHalfCmd, context, new RunFfmpegTask(this, secondToEndHalfCmd, callable));
    }

    /**
     * Prepare and write note for ffmpeg input
     */
    public void writeConcatList(String inputPathA, String inputPathB) {
        try {

            // mkdirs creates temp/notes on first use.
            File concatDir = new File(this.appDir, "temp/notes");
            if (!concatDir.exists()) {
                concatDir.mkdirs();
            }

            File concatListFile = new File(concatDir, "concatFiles.txt");

            // FileWriter without append truncates the list, so each run writes exactly two lines
            // in the concat demuxer's format, A first and B second, separated by CRLF.
            try (FileWriter concatWriter = new FileWriter(concatListFile)) {
                concatWriter.append("file '" + inputPathA + "'");
                concatWriter.append("\r\n");
                concatWriter.append("file '" + inputPathB + "'");
                concatWriter.flush();
            }
        } catch (IOException e) {
            // An IOException is only printed; concatAndSave still runs ffmpeg afterwards.
            e.printStackTrace();
        }
    }

    /**
     * ffmpeg preset quality setting
     *
     * @param quality quality label selected by the user
     */
    public void setQuality(String quality) {
        // Maps the user's label to an x264 preset; an unknown label keeps the current preset, and
        // a null label makes the string switch throw NullPointerException.
        switch (quality) {
            case "Lowest":
                this.preset = "ultrafast";
                break;
            case "Low":
                this.preset = "veryfast";
                break;
            case "Medium":
                this.preset = "medium";
                break;
            case "Best":
                this.preset = "slower";
                break;
            default:
                break;
        }
    }
}
