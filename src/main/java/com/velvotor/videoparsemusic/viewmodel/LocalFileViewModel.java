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
    /** As LocalFileFragment uses it: true once storage may be read; false shows the permission view. */
    public final ObservableBoolean isEmpty = new ObservableBoolean(true);

    public LocalFileViewModel(@NonNull Application application) {
        super(application);
    }
}
