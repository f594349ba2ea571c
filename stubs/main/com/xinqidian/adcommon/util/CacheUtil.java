/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the size of the app's caches.
 */
package com.xinqidian.adcommon.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public final class CacheUtil {
    private CacheUtil() {
    }

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
