/*
 * Stand-in for the app's FFmpeg runner (com.mobile.ffmpeg.task), which no registry serves: what a
 * run reports, on the main thread.
 */
package com.mobile.ffmpeg.task;

public interface FFmpegCallback {
    void onFFmpegStart();

    /** output: what ffmpeg printed. */
    void onFFmpegSucceed(String output);

    void onFFmpegFailed(String output);

    void onFFmpegProgress(Integer progress);
}
