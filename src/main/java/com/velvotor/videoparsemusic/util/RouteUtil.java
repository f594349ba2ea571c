package com.velvotor.videoparsemusic.util;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Starts a screen by its route path.
 */
public class RouteUtil {

    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /** Starts the screen at path with one String extra. */
    public static void navigate(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }
}
