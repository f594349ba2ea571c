/*
 * Shows a bottom sheet where the user picks one of six audio formats for a FileItem and passes the
 * choice to a ConversionListener on confirm. Callers build it with create(), then call setSelected
 * before the user confirms. onCreate inflates the layout, makes the sheet background transparent
 * and wires the close, confirm and six option rows. Each option row calls selectFormat, which
 * stores the format and redraws all six icons. On each show the sheet is forced fully expanded.
 * The chosen format lives in the instance, so it carries over when the same dialog is shown again.
 */
package com.velvotor.videoparsemusic.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.LayoutAudioConversionBottomSheetDialogBinding;
import com.velvotor.videoparsemusic.bean.FileItem;

public class AudioConversionBottomSheetDialog extends BottomSheetDialog {

    /**
     * Looked up from the sheet's frame on the first show and reused after that; null until then,
     * or if the frame was not found.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private Context context;
    private LayoutAudioConversionBottomSheetDialogBinding binding;
    private ConversionListener listener;
    /**
     * Sent as is if the user confirms without tapping any option.
     */
    private String format = "mp3";
    private FileItem selected;

    /**
     * Private; instances come only from create().
     */
    private AudioConversionBottomSheetDialog(Context context, ConversionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public static AudioConversionBottomSheetDialog create(Context context, ConversionListener listener) {
        return new AudioConversionBottomSheetDialog(context, listener);
    }

    public void setSelected(FileItem selected) {
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so setContentView on the next line is what attaches the root.
        binding = LayoutAudioConversionBottomSheetDialogBinding.inflate(inflater, null, false);
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // Full screen width, with height following the content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            //使背景透明
            getWindow().findViewById(android.support.design.R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);
        }

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On the first show, the behaviour is taken from the design_bottom_sheet frame and
                // cached. If the frame is missing, behavior stays null and the next show tries
                // again.
                if (behavior == null) {
                    FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(android.support.design.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        behavior = BottomSheetBehavior.from(bottomSheet);
                        // With collapse skipped, dragging the sheet down hides it instead of
                        // stopping at the peek height.
                        behavior.setSkipCollapsed(true);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } else {
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and the listener gets the current
                // format and selected item.
                dismiss();
                listener.onConvert(format, selected);
            }
        });
        binding.mp3Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFormat("mp3");
            }
        });
        binding.aacOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFormat("aac");
            }
        });
        binding.m4aOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFormat("m4a");
            }
        });
        binding.flacOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFormat("flac");
            }
        });
        binding.wmaOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFormat("wma");
            }
        });
        binding.wavOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFormat("wav");
            }
        });
    }

    /**
     * Stores the type and gives the selected drawable only to the icon whose literal matches. For
     * example, selectFormat("flac") marks flacIcon and resets the other five. A type outside the
     * six literals is still stored, but every icon shows as unselected.
     */
    private void selectFormat(String type) {
        this.format = type;
        binding.mp3Icon.setImageResource("mp3".equals(type) ? R.drawable.select_icon_cover : R.drawable.select_icon);
        binding.aacIcon.setImageResource("aac".equals(type) ? R.drawable.select_icon_cover : R.drawable.select_icon);
        binding.m4aIcon.setImageResource("m4a".equals(type) ? R.drawable.select_icon_cover : R.drawable.select_icon);
        binding.flacIcon.setImageResource("flac".equals(type) ? R.drawable.select_icon_cover : R.drawable.select_icon);
        binding.wmaIcon.setImageResource("wma".equals(type) ? R.drawable.select_icon_cover : R.drawable.select_icon);
        binding.wavIcon.setImageResource("wav".equals(type) ? R.drawable.select_icon_cover : R.drawable.select_icon);
    }

    /**
     * Receives the confirmed format string and the file that was set through setSelected.
     */
    public interface ConversionListener {

        void onConvert(String type, @NonNull FileItem selected);
    }
}
