// Stand-in for the ffmpeg library: runs the machine's own ffmpeg with the command's words, one
// command at a time, and reports to the handler on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private boolean running;

    /**
     * The context is ignored and no binary is loaded here. The library uses the context to run the
     * ffmpeg it installs in the app's files, while this stub starts whatever ffmpeg is on the
     * machine's path.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void execute(String cmd, ExecuteBinaryResponseHandler responseHandler) throws FFmpegCommandAlreadyRunningException {
        execute(cmd.trim().split("\\s+"), responseHandler);
    }

    public void execute(String[] cmd, ExecuteBinaryResponseHandler responseHandler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        responseHandler.onStart();
        new Thread(() -> run(command, responseHandler, mainHandler)).start();
    }

    private void run(List<String> command, ExecuteBinaryResponseHandler responseHandler, Handler mainHandler) {
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                String outputLine = line;
                mainHandler.post(() -> responseHandler.onProgress(outputLine));
            }
            success = process.waitFor() == 0;
        } catch (Exception e) {
            output.append(e);
        }
        boolean succeeded = success;
        mainHandler.post(() -> {
            running = false;
            if (succeeded) {
                responseHandler.onSuccess(output.toString());
            } else {
                responseHandler.onFailure(output.toString());
            }
            responseHandler.onFinish();
        });
    }
}
