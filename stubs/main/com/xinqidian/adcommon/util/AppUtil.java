/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): opens this app's page in the
 * app market, when one is installed.
 */
package com.xinqidian.adcommon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class AppUtil {
    private AppUtil() {
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装应用市场");
        }
    }
}
