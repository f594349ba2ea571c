/*
 * Builds a two-item list dialog titled with the selected file's name. The first item sets
 * openWithEvent to the model, and the second sets shareEvent to the selected file's path. Whatever
 * observes those events does the opening and the sharing.
 */
package com.velvotor.videoparsemusic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

/**
 * What to do with the tapped output file: open it with another app or share it.
 */
public class ResultPopup {
    private final AlertDialog dialog;

    public ResultPopup(Context context, final FeaturesViewModel model) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(model.selectedItem.get().fileName.get())
                .setItems(new String[]{"打开方式", "分享"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            model.openWithEvent.setValue(model);
                        } else {
                            // The path is read at click time from whatever row is selected then,
                            // not at construction like the title.
                            model.shareEvent.setValue(model.selectedItem.get().musicFile.getPath());
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
