/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon), which no registry serves:
 * holds the application context that its helpers use. The application calls init at start.
 */
package com.xinqidian.adcommon.util;

import android.content.Context;

public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
