/* Stand-in for the maker's common library (com.xinqidian.adcommon): debug log. */
package com.xinqidian.adcommon.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
