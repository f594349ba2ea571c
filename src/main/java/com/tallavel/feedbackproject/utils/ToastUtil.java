package com.tallavel.feedbackproject.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the feedback screens; BaseActivity gives it the context.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
