/*
 * An AlertDialog holding one EditText prefilled with the current name. The caller attaches an
 * OnRenameListener through the chainable setter and shows the dialog. Cancel reports onCancel, and
 * confirm reports the trimmed text through onRename.
 */
package com.velvotor.videoparsemusic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Asks for a new name; the listener gets it on confirm.
 */
public class RenameDialog extends AlertDialog {
    private final EditText nameInput;
    /**
     * Null until set, in which case both buttons only close the dialog.
     */
    private OnRenameListener listener;

    public RenameDialog(Context context, String name) {
        super(context);
        setTitle("重命名");
        nameInput = new EditText(context);
        nameInput.setText(name);
        setView(nameInput);
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Blank or whitespace-only input is not passed on, yet the button still closes the dialog,
        // so the listener then hears neither onRename nor onCancel.
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = nameInput.getText().toString().trim();
                if (listener != null && !TextUtils.isEmpty(text)) {
                    listener.onRename(text);
                }
            }
        });
    }

    public RenameDialog setOnRenameListener(OnRenameListener listener) {
        this.listener = listener;
        return this;
    }

    public EditText getNameInput() {
        return nameInput;
    }

    public interface OnRenameListener {
        void onRename(String text);

        void onCancel();
    }
}
