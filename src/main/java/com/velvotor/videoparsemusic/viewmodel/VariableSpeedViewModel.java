package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

import com.xinqidian.adcommon.base.BaseViewModel;

/**
 * The speed and pitch screen's player state.
 */
public class VariableSpeedViewModel extends BaseViewModel {
    /** Play position in seconds. */
    public final ObservableInt currentSecond = new ObservableInt();
    /** Length of the file in seconds. */
    public final ObservableInt durationSecond = new ObservableInt();
    /** True while playing. */
    public final ObservableBoolean isPlaying = new ObservableBoolean();

    public VariableSpeedViewModel(@NonNull Application application) {
        super(application);
    }
}
