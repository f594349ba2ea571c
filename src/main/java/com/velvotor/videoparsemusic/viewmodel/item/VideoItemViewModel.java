package com.velvotor.videoparsemusic.viewmodel.item;

import android.databinding.ObservableField;

import com.velvotor.videoparsemusic.util.DateUtil;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

/**
 * One video row of the video list.
 */
public class VideoItemViewModel {
    public final String path;
    public final ObservableField<String> name = new ObservableField<>();
    /** When the video was added. */
    public final ObservableField<String> time = new ObservableField<>();
    private final FeaturesViewModel features;

    /** added: ms since the epoch. */
    public VideoItemViewModel(FeaturesViewModel features, String path, String name, long added) {
        this.features = features;
        this.path = path;
        this.name.set(name);
        time.set(DateUtil.formatDate(added, ""));
    }

    /** Tapping the row highlights it and hands its path to the screen. */
    public void onItemClick() {
        features.chosePath.set(path);
        features.videoAdapter.setSelectedPosition(features.videoItems.indexOf(this));
        features.itemClickEvent.setValue(features);
    }
}
