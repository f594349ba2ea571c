/*
 * Opens a file in another app. It takes the MIME type from the file's extension and wraps the file
 * in a FileProvider content URI, whose authority is the package name plus AUTHORITY_SUFFIX. It
 * then starts a chooser with read permission granted on that URI, and shows a toast instead of
 * failing when no app can take it.
 */
package com.velvotor.videoparsemusic.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.xinqidian.adcommon.util.ToastUtils;

import java.io.File;

/**
 * Opens a file with an app of the user's choice.
 */
public class FileOpener {
    public static final String AUTHORITY_SUFFIX = ".fileprovider";

    public static void openFile(Context context, String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file),
                type == null ? "audio/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, "打开方式"));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有可以打开该文件的应用");
        }
    }
}
