/*
 * Stand-in for the Share2 library (gdut.bsx.share2): a content uri for a file, through the app's
 * FileProvider (authority "<package>.fileprovider").
 */
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static Uri getFileUri(Context context, String shareContentType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
