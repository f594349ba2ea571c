package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

import com.xinqidian.adcommon.base.BaseViewModel;

/**
 * State of the storage browser tab.
 */
public class LocalFileViewModel extends BaseViewModel {
    public final ObservableBoolean showLoading = new ObservableBoolean();
    /** True once storage may be read; false shows the permission view. */
    public final ObservableBoolean hasPermission = new ObservableBoolean(true);

    public LocalFileViewModel(@NonNull Application application) {
        super(application);
    }
}
