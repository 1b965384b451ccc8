// Stand-in for the ffmpeg library's handler: a() start, a(line) output, b(output) failure,
// c(output) success, d() finish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void a() {
    }

    public void a(String line) {
    }

    public void b(String output) {
    }

    public void c(String output) {
    }

    public void d() {
    }
}
