package com.velvotor.videoparsemusic.viewmodel.item;

import android.databinding.ObservableField;

import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.DateUtil;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

/**
 * One audio file row.
 */
public class MusicItemViewModel {
    public final FileItem musicFile;
    public final ObservableField<String> fileName = new ObservableField<>();
    /** Date and size. */
    public final ObservableField<String> info = new ObservableField<>();
    private final FeaturesViewModel features;

    public MusicItemViewModel(FeaturesViewModel features, FileItem musicFile) {
        this.features = features;
        this.musicFile = musicFile;
        fileName.set(musicFile.getName());
        info.set(DateUtil.formatDate(musicFile.getTime(), "") + "  " + OutputPathUtils.formatFileSize(musicFile.getSize()));
    }

    /** Tapping the row offers what to do with the file. */
    public void onItemClick() {
        if (features != null) {
            features.selectedItem.set(this);
            features.resultPopupEvent.setValue(features);
        }
    }

    /** The row's "more" button offers the other actions. */
    public void onMoreClick() {
        if (features != null) {
            features.selectedItem.set(this);
            features.actionPopupEvent.setValue(features);
        }
    }
}
