/*
 * Host stand-in (Robolectric only): the device's media scanner reports each scanned file to the
 * caller's listener; Robolectric's own shadow only records the paths. This one reports them too,
 * on the main thread.
 */
package com.velvotor.videoparsemusic.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null || paths == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final String path : paths) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            });
        }
    }
}
