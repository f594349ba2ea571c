/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the customer-service dialog.
 * It lists the contact ways of AppConfig; tapping one copies it.
 */
package com.xinqidian.adcommon.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.xinqidian.adcommon.config.AppConfig;

public class ServiceDialogUtil {
    private final AlertDialog dialog;

    public ServiceDialogUtil(final Context context) {
        final String[] ways = {AppConfig.SERVICE_QQ, AppConfig.SERVICE_EMAIL};
        dialog = new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setItems(new String[]{"客服QQ：" + ways[0], "客服邮箱：" + ways[1]}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("kefu", ways[which]));
                        ToastUtils.show("已复制");
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
