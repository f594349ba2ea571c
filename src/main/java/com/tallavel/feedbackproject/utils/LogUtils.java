/*
 * Logs a message at error level; a null message is logged as "null".
 */
package com.tallavel.feedbackproject.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
