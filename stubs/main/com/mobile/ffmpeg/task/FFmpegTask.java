/*
 * Stand-in for the mobile ffmpeg library (com.mobile.ffmpeg.task), which no registry serves: runs
 * the host's ffmpeg (Debian's) with the given arguments plus -nostdin, off the main thread, and
 * reports on the main thread: start, then succeed with ffmpeg's output on exit 0, else failed.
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

    public void execute(final String[] args) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFFmpegStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                int exit;
                String output;
                try {
                    List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
                    command.addAll(Arrays.asList(args));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    exit = process.waitFor();
                    output = out.toString("UTF-8");
                } catch (Exception e) {
                    exit = -1;
                    output = String.valueOf(e);
                }
                final boolean succeeded = exit == 0;
                final String result = output;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (succeeded) {
                            callback.onFFmpegSucceed(result);
                        } else {
                            callback.onFFmpegFailed(result);
                        }
                    }
                });
            }
        }).start();
    }
}
