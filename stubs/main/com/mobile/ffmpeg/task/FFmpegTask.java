/*
 * Stand-in for the app's FFmpeg runner (com.mobile.ffmpeg.task), which no registry serves: runs
 * the host's ffmpeg with the given arguments (plus -nostdin) off the main thread and reports on
 * the main thread.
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

    /** Runs ffmpeg with args: onFFmpegStart, then onFFmpegSucceed on exit 0, else onFFmpegFailed. */
    public void execute(final String[] args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFFmpegStart();
                    }
                });
                List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
                command.addAll(Arrays.asList(args));
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int exit;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        output.write(buffer, 0, n);
                    }
                    exit = process.waitFor();
                } catch (Exception e) {
                    output.reset();
                    byte[] message = e.toString().getBytes();
                    output.write(message, 0, message.length);
                    exit = -1;
                }
                final boolean succeeded = exit == 0;
                final String text = output.toString();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            callback.onFFmpegSucceed(text);
                        } else {
                            callback.onFFmpegFailed(text);
                        }
                    }
                });
            }
        }).start();
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            main.post(runnable);
        }
    }
}
