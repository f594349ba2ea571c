/*
 * Stand-in for the ffmpeg runner library (com.mobile.ffmpeg.task): what a run reports.
 */
package com.mobile.ffmpeg.task;

public interface FFmpegCallback {
    void onFFmpegStart();

    void onFFmpegSucceed(String output);

    void onFFmpegFailed(String output);

    void onFFmpegProgress(Integer progress);
}
