// Stand-in for the ffmpeg library's handler: called on start, for each output line, on failure or
// success, and on finish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String line) {
    }

    public void onFailure(String output) {
    }

    public void onSuccess(String output) {
    }

    public void onFinish() {
    }
}
