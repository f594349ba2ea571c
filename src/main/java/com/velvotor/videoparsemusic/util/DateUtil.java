package com.velvotor.videoparsemusic.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists and the mine tab show them.
 */
public class DateUtil {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** Used when no pattern is given. */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DATE_TIME_PATTERN : pattern, Locale.getDefault()).format(new Date(time));
    }
}
