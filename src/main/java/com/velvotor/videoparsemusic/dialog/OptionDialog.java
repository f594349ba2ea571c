/*
 * Builds an alert dialog from a proposed output path: the title shows the folder, an edit box
 * holds the file name, and the two buttons report to an optional listener. On confirm the edited
 * name is trimmed and joined to the original folder, so only the name can change, not the folder.
 * The dialog writes no file itself.
 */
package com.velvotor.videoparsemusic.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.EditText;

import java.io.File;

/**
 * Shows where an output will be written, under a name the user may change, before it is made.
 */
public class OptionDialog extends AlertDialog {
    private final EditText nameInput;
    private OptionDialogListener listener;

    private OptionDialog(Context context, String outputPath) {
        super(context);
        // The File is kept so the confirm button can rebuild the path from its parent folder.
        final File output = new File(outputPath);
        setTitle("保存到 " + output.getParent());
        nameInput = new EditText(context);
        nameInput.setText(output.getName());
        setView(nameInput);
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so setListener may be called after create.
                // With no listener set, both buttons only close the dialog.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    String name = nameInput.getText().toString().trim();
                    // For example, the path /sdcard/out/a.mp3 with " b.mp3 " typed in gives the
                    // name b.mp3 and the path /sdcard/out/b.mp3.
                    listener.onConfirm(name, new File(output.getParentFile(), name).getPath());
                }
            }
        });
    }

    public static OptionDialog create(Context context, String outputPath) {
        return new OptionDialog(context, outputPath);
    }

    /**
     * Returns this so that create(...).setListener(...).show() can be chained.
     */
    public OptionDialog setListener(OptionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OptionDialogListener {
        void onCancel();

        void onConfirm(@NonNull String newName, @NonNull String newPath);
    }
}
