package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

import com.xinqidian.adcommon.base.BaseViewModel;

/**
 * State of an audio tab of the picker.
 */
public class LocalAudioFragmentViewModel extends BaseViewModel {
    /** False shows the permission layout; set by the tab's check. */
    public final ObservableBoolean hasPermission = new ObservableBoolean(true);
    public final ObservableBoolean isLoading = new ObservableBoolean();
    public final ObservableBoolean isEmpty = new ObservableBoolean();

    public LocalAudioFragmentViewModel(@NonNull Application application) {
        super(application);
    }
}
