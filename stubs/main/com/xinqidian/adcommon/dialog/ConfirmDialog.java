/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): a question with two buttons.
 * The right-hand button confirms, the left-hand one cancels.
 */
package com.xinqidian.adcommon.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog extends AlertDialog {
    private ChoiceListener listener;

    public ConfirmDialog(Context context, String content, String leftText, String rightText, String title) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_NEGATIVE, leftText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setButton(BUTTON_POSITIVE, rightText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public ConfirmDialog setOnChoiceListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ChoiceListener {
        void onConfirm();

        void onCancel();
    }
}
