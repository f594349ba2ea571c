/* Stand-in for the maker's common library (com.xinqidian.adcommon): short toasts. */
package com.xinqidian.adcommon.util;

import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String message) {
        Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
