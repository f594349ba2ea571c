/*
 * Stand-in for the mobile ffmpeg library (com.mobile.ffmpeg.task), which no registry serves: what
 * a run of ffmpeg reports, on the main thread.
 */
package com.mobile.ffmpeg.task;

public interface FFmpegCallback {
    void onFFmpegStart();

    void onFFmpegSucceed(String output);

    void onFFmpegFailed(String output);

    void onFFmpegProgress(Integer progress);
}
