/*
 * Builds a list dialog titled with the selected row's file name. Each of its three items sets one
 * event LiveData on the FeaturesViewModel to the model itself: renameEvent, filePathEvent or
 * openMarketEvent. Whatever observes those events does the actual work.
 */
package com.velvotor.videoparsemusic.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

/**
 * The "more" actions of the selected row: rename, file path, rate the app.
 */
public class ActionPopup {
    private final AlertDialog dialog;

    public ActionPopup(Activity activity, final FeaturesViewModel model) {
        // The title is read once here, so selectedItem must be set before the popup is built, and
        // another row needs a new popup.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(model.selectedItem.get().fileName.get())
                .setItems(new String[]{"重命名", "文件路径", "给个好评"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            model.renameEvent.setValue(model);
                        } else if (which == 1) {
                            model.filePathEvent.setValue(model);
                        } else {
                            model.openMarketEvent.setValue(model);
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
