package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvotor.videoparsemusic.R;

/**
 * Binding of layout layout_audio_conversion_bottom_sheet_dialog (no variable).
 */
public class LayoutAudioConversionBottomSheetDialogBinding extends ViewDataBinding {
    public final View closeButton;
    public final View confirmButton;
    public final View mp3Option;
    public final View aacOption;
    public final View m4aOption;
    public final View flacOption;
    public final View wmaOption;
    public final View wavOption;
    public final ImageView mp3Icon;
    public final ImageView aacIcon;
    public final ImageView m4aIcon;
    public final ImageView flacIcon;
    public final ImageView wmaIcon;
    public final ImageView wavIcon;

    private LayoutAudioConversionBottomSheetDialogBinding(View root) {
        super(root);
        closeButton = root.findViewById(R.id.closeButton);
        confirmButton = root.findViewById(R.id.confirmButton);
        mp3Option = root.findViewById(R.id.mp3Option);
        aacOption = root.findViewById(R.id.aacOption);
        m4aOption = root.findViewById(R.id.m4aOption);
        flacOption = root.findViewById(R.id.flacOption);
        wmaOption = root.findViewById(R.id.wmaOption);
        wavOption = root.findViewById(R.id.wavOption);
        mp3Icon = root.findViewById(R.id.mp3Icon);
        aacIcon = root.findViewById(R.id.aacIcon);
        m4aIcon = root.findViewById(R.id.m4aIcon);
        flacIcon = root.findViewById(R.id.flacIcon);
        wmaIcon = root.findViewById(R.id.wmaIcon);
        wavIcon = root.findViewById(R.id.wavIcon);
    }

    public static LayoutAudioConversionBottomSheetDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_audio_conversion_bottom_sheet_dialog, root, attachToRoot);
    }

    public static LayoutAudioConversionBottomSheetDialogBinding bind(View view) {
        return new LayoutAudioConversionBottomSheetDialogBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
