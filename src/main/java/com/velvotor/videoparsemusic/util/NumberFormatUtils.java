package com.velvotor.videoparsemusic.util;

import java.util.Locale;

public class NumberFormatUtils {

    /** value with the given number of decimals. */
    public static String format(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
