/*
 * Stand-in for the ffmpeg runner library (com.mobile.ffmpeg.task): runs the host's ffmpeg with the
 * given arguments (plus -nostdin) off the main thread and reports on the main thread.
 */
package com.mobile.ffmpeg.task;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private FFmpegCallback callback;

    public void setCallback(FFmpegCallback callback) {
        this.callback = callback;
    }

    /** Runs ffmpeg with args; onFFmpegStart, then onFFmpegSucceed on exit 0, else onFFmpegFailed. */
    public void execute(final String[] args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(0, null);
                String output;
                boolean ok;
                try {
                    List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
                    command.addAll(Arrays.asList(args));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    ok = process.waitFor() == 0;
                    output = bytes.toString("UTF-8");
                } catch (Exception e) {
                    ok = false;
                    output = String.valueOf(e);
                }
                post(ok ? 1 : 2, output);
            }
        }, "ffmpeg").start();
    }

    private void post(final int what, final String output) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (what == 0) {
                    callback.onFFmpegStart();
                } else if (what == 1) {
                    callback.onFFmpegSucceed(output);
                } else {
                    callback.onFFmpegFailed(output);
                }
            }
        });
    }
}
