package com.velvotor.videoparsemusic.viewmodel.item;

import android.databinding.ObservableField;

import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.DateUtil;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.viewmodel.AudioUpdateViewModel;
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
    private final AudioUpdateViewModel merge;

    /** A row of the output lists. */
    public MusicItemViewModel(FeaturesViewModel features, FileItem musicFile) {
        this(features, null, musicFile);
    }

    /** A row of the merge list. */
    public MusicItemViewModel(AudioUpdateViewModel merge, FileItem musicFile) {
        this(null, merge, musicFile);
    }

    private MusicItemViewModel(FeaturesViewModel features, AudioUpdateViewModel merge, FileItem musicFile) {
        this.features = features;
        this.merge = merge;
        this.musicFile = musicFile;
        fileName.set(musicFile.getName());
        info.set(DateUtil.formatDate(musicFile.getTime(), "") + "  " + OutputPathUtils.formatFileSize(musicFile.getSize()));
    }

    /** Tapping a merge row plays it; tapping an output row offers what to do with the file. */
    public void onItemClick() {
        if (merge != null) {
            merge.select(this);
        } else if (features != null) {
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
