/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the view model base of its
 * screens.
 */
package com.xinqidian.adcommon.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
