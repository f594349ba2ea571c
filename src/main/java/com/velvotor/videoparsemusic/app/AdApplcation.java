/*
 * Runs once per process before any screen. It keeps the application context for static access,
 * initialises the common Utils and ARouter, and points FileUtils.saveDir at a VideoParseMusic
 * folder on external storage.
 */
package com.velvotor.videoparsemusic.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.xinqidian.adcommon.util.Utils;

/**
 * The application: sets up routing and the common library's context.
 */
public class AdApplcation extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        FileUtils.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoParseMusic/";
        ARouter.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
