/*
 * Base for the local media tabs: holds the entry source, tab type and selection listener the host
 * sets through configure, defaulting to the cut-audio source and the multimedia tab with no
 * listener.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import android.databinding.ViewDataBinding;

import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.EntrySource;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.SelectionListener;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.TabType;
import com.xinqidian.adcommon.base.BaseFragment;
import com.xinqidian.adcommon.base.BaseViewModel;

import java.util.List;

public abstract class LocalCommonFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> {
    protected EntrySource fromType = EntrySource.FROM_CUT_AUDIO;
    protected TabType mediaType = TabType.MULTIMEDIA;
    protected SelectionListener callback;

    public abstract void configure(EntrySource source, TabType mediaType, SelectionListener callback);

    /**
     * Receives the host's current selection so a subclass can mark matching rows.
     */
    public abstract void onAudioListLoaded(List<FileItem> list);
}
