/*
 * Binds the audio-edit page to an AudioUpdateViewModel. The constructor finds nineteen views by
 * id. Once setBaseViewModel requests a rebind, executeBindings copies the file name, path, volume
 * text and speed text from the model's observable fields, and wires the four start/end minus and
 * plus buttons to the matching model methods. The seek bars, pitch and speed steppers, checkbox
 * and next button are only exposed as public fields.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.viewmodel.AudioUpdateViewModel;

/**
 * Binding of layout activity_cut_audio (variable baseViewModel).
 */
public class ActivityCutAudioBinding extends ViewDataBinding {
    public final TextView fileNameText;
    public final TextView filePathText;
    public final View startMinusView;
    public final View startPlusView;
    public final View endMinusView;
    public final View endPlusView;
    public final TextView volumeText;
    public final SeekBar playSpeedSeekBar;
    public final TextView speedText;
    public final View speedMinusView;
    public final SeekBar speedSeekBar;
    public final View speedPlusView;
    public final TextView speedTextView;
    public final View pitchMinusView;
    public final SeekBar pitchSeekBar;
    public final View pitchPlusView;
    public final TextView pitchTextView;
    public final CheckBox deleteNodeCheckBox;
    public final View nextView;
    /**
     * Read at executeBindings time; it changes only through setBaseViewModel or setVariable.
     */
    private AudioUpdateViewModel mBaseViewModel;

    private ActivityCutAudioBinding(View root) {
        super(root);
        fileNameText = root.findViewById(R.id.fileNameText);
        filePathText = root.findViewById(R.id.filePathText);
        startMinusView = root.findViewById(R.id.startMinusView);
        startPlusView = root.findViewById(R.id.startPlusView);
        endMinusView = root.findViewById(R.id.endMinusView);
        endPlusView = root.findViewById(R.id.endPlusView);
        volumeText = root.findViewById(R.id.volumeText);
        playSpeedSeekBar = root.findViewById(R.id.playSpeedSeekBar);
        // speedText is filled from model.speedText below; speedTextView is a separate view that
        // this binding never writes.
        speedText = root.findViewById(R.id.speedText);
        speedMinusView = root.findViewById(R.id.speedMinusView);
        speedSeekBar = root.findViewById(R.id.speedSeekBar);
        speedPlusView = root.findViewById(R.id.speedPlusView);
        speedTextView = root.findViewById(R.id.speedTextView);
        pitchMinusView = root.findViewById(R.id.pitchMinusView);
        pitchSeekBar = root.findViewById(R.id.pitchSeekBar);
        pitchPlusView = root.findViewById(R.id.pitchPlusView);
        pitchTextView = root.findViewById(R.id.pitchTextView);
        deleteNodeCheckBox = root.findViewById(R.id.deleteNodeCheckBox);
        nextView = root.findViewById(R.id.nextView);
    }

    public static ActivityCutAudioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_cut_audio, root, attachToRoot);
    }

    public static ActivityCutAudioBinding bind(View view) {
        return new ActivityCutAudioBinding(view);
    }

    public void setBaseViewModel(AudioUpdateViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.baseViewModel) {
            setBaseViewModel((AudioUpdateViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copied into a final local so each click listener calls the model bound at this rebind. A
        // later model gets fresh listeners on its own rebind.
        final AudioUpdateViewModel model = mBaseViewModel;
        if (model == null) {
            return;
        }
        // Each text is read once per rebind via observe(...).get(), so it changes on screen only
        // when another rebind runs.
        fileNameText.setText(observe(model.fileName).get());
        filePathText.setText(observe(model.filePath).get());
        volumeText.setText(observe(model.volumeText).get());
        speedText.setText(observe(model.speedText).get());
        // All four listeners are created anew on every rebind. setOnClickListener keeps one
        // listener per view, so each replaces the previous one.
        startMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.startMinus();
            }
        });
        startPlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.startPlus();
            }
        });
        endMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.endMinus();
            }
        });
        endPlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.endPlus();
            }
        });
    }
}
