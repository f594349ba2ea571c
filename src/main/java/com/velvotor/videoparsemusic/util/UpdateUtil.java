/*
 * Checks for a newer app version. checkUpdate fetches a JSON VersionInfo for this package from
 * AppConfig.SERVICE_URL on a new thread, then posts the result to the main thread, where onResult
 * compares its versionCode with the installed one. A newer code shows a dialog whose confirm
 * button opens downloadUrl with ACTION_VIEW. A failed request shows a failure toast, and an equal
 * or older code shows a toast only when showLatest is set.
 */
package com.velvotor.videoparsemusic.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.xinqidian.adcommon.config.AppConfig;
import com.xinqidian.adcommon.util.ToastUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update service for the newest version of the app and offers it when it is newer.
 */
public class UpdateUtil {

    /** The update service's answer. */
    public static class VersionInfo {
        public int versionCode;
        public String versionName;
        public String downloadUrl;
        public String content;
    }

    /**
     * showLatest: also say so when the installed version is the newest. Runs the request off the
     * main thread and answers on it.
     */
    public static void checkUpdate(final Context context, final boolean showLatest) {
        // Created on the calling thread but bound to the main looper, so onResult's dialog and
        // toasts run on the UI thread whichever thread called checkUpdate.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                VersionInfo info = null;
                // Any failure leaves info null, which onResult reports as a failed check: a 5 s
                // connect or read timeout, an HTTP error status, or unparsable JSON.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVICE_URL + "app/version?package=" + context.getPackageName()).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        info = new Gson().fromJson(reader, VersionInfo.class);
                    } finally {
                        // Runs after the reader is closed, whether parsing succeeded or threw.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    info = null;
                }
                // Copied into a final variable so the posted Runnable can read it.
                final VersionInfo result = info;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(context, result, showLatest);
                    }
                });
            }
        }).start();
    }

    private static void onResult(final Context context, final VersionInfo info, boolean showLatest) {
        if (info == null) {
            ToastUtils.show("检查更新失败,请稍后重试");
            return;
        }
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With the package not found, the installed code counts as 0, so any positive
            // versionCode from the service is treated as newer.
            installed = 0;
        }
        // Example: installed 12, service 13 shows the dialog; service 12 shows only the up-to-date
        // toast, and only when showLatest is true.
        if (info.versionCode > installed) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + info.versionName)
                    .setMessage(info.content)
                    .setNegativeButton("以后再说", null)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.show("无法打开下载地址");
                            }
                        }
                    })
                    .show();
        } else if (showLatest) {
            ToastUtils.show("当前已是最新版本");
        }
    }
}
