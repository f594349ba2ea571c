/*
 * Binds the speed and pitch page to a VariableSpeedViewModel under the viewModel variable, not
 * baseViewModel as the other bindings here do. executeBindings swaps the play/pause icon from
 * model.isPlaying and writes the position and length as two TimeFormatUtils strings joined by "/".
 * Every other view is only looked up and exposed as a public field, including the progress, speed
 * and pitch bars, the steppers, the cover, back and save.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.util.TimeFormatUtils;
import com.velvotor.videoparsemusic.viewmodel.VariableSpeedViewModel;

/**
 * Binding of layout activity_variable_speed (variable viewModel).
 */
public class ActivityVariableSpeedBinding extends ViewDataBinding {
    public final View back;
    public final View save;
    public final ImageView cover;
    public final ImageView playPause;
    public final SeekBar progressBar;
    public final TextView timeText;
    public final View speedDown;
    public final SeekBar speedBar;
    public final View speedUp;
    public final TextView speedText;
    public final View pitchDown;
    public final SeekBar pitchBar;
    public final View pitchUp;
    public final TextView pitchText;
    /**
     * Held under BR.viewModel; null until set, and executeBindings skips all work while it is
     * null.
     */
    private VariableSpeedViewModel mViewModel;

    private ActivityVariableSpeedBinding(View root) {
        super(root);
        back = root.findViewById(R.id.back);
        save = root.findViewById(R.id.save);
        cover = root.findViewById(R.id.cover);
        playPause = root.findViewById(R.id.playPause);
        progressBar = root.findViewById(R.id.progressBar);
        timeText = root.findViewById(R.id.timeText);
        speedDown = root.findViewById(R.id.speedDown);
        speedBar = root.findViewById(R.id.speedBar);
        speedUp = root.findViewById(R.id.speedUp);
        speedText = root.findViewById(R.id.speedText);
        pitchDown = root.findViewById(R.id.pitchDown);
        pitchBar = root.findViewById(R.id.pitchBar);
        pitchUp = root.findViewById(R.id.pitchUp);
        pitchText = root.findViewById(R.id.pitchText);
    }

    public static ActivityVariableSpeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_variable_speed, root, attachToRoot);
    }

    public static ActivityVariableSpeedBinding bind(View view) {
        return new ActivityVariableSpeedBinding(view);
    }

    public void setViewModel(VariableSpeedViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Matches BR.viewModel only. Passing this model under BR.baseViewModel returns false and
        // leaves it unset.
        if (variableId == BR.viewModel) {
            setViewModel((VariableSpeedViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        VariableSpeedViewModel model = mViewModel;
        if (model == null) {
            return;
        }
        // While playing, the button shows pause_icon; when not playing, it shows play_icon.
        playPause.setImageResource(observe(model.isPlaying).get() ? R.drawable.pause_icon : R.drawable.play_icon);
        // Each value is formatted separately. For example, with currentSecond 30 and
        // durationSecond 180, the text is secondsToTime(30), then "/", then secondsToTime(180).
        timeText.setText(TimeFormatUtils.secondsToTime(observe(model.currentSecond).get()) + "/"
                + TimeFormatUtils.secondsToTime(observe(model.durationSecond).get()));
    }
}
