package com.velvotor.videoparsemusic.util;

import java.util.Locale;

/**
 * Times as the cut screen shows them and ffmpeg reads them.
 */
public class TimeFormatUtils {

    /** "mm:ss"; 61 gives "01:01". */
    public static String secondsToTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
