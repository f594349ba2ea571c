/*
 * Stand-in for the Share2 library (gdut.bsx.share2), which no registry serves: shares one file
 * through the system's chooser.
 */
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Share2 {
    private final Activity activity;
    private final String contentType;
    private final Uri fileUri;

    private Share2(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        fileUri = builder.fileUri;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*";
        private Uri fileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
