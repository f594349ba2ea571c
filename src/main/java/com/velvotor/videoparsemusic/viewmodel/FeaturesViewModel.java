package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.viewmodel.item.MusicItemViewModel;
import com.xinqidian.adcommon.base.BaseViewModel;

import java.io.File;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The lists of output files (home and music tabs) and their row actions.
 */
public class FeaturesViewModel extends BaseViewModel {
    /** List type of the home tab: every output file. */
    public static final int TYPE_ALL = 1;

    public final ObservableBoolean hasStoragePermission = new ObservableBoolean();
    public final ObservableBoolean isEmpty = new ObservableBoolean(true);
    public final ObservableField<MusicItemViewModel> selectedItem = new ObservableField<>();
    public final ObservableList<MusicItemViewModel> musicItems = new ObservableArrayList<>();
    public final ItemBinding<MusicItemViewModel> musicItemBinding = ItemBinding.of(BR.viewModel, R.layout.merge_item);

    public final MutableLiveData<FeaturesViewModel> resultPopupEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> actionPopupEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> renameEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> openWithEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> filePathEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> openMarketEvent = new MutableLiveData<>();
    /** The path of the file to share. */
    public final MutableLiveData<String> shareEvent = new MutableLiveData<>();

    public FeaturesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Lists the output audio files, newest first: type 1 all of them, any other type the sound
     * taken out of videos.
     */
    public void loadData(LoadingDialog dialog, int type) {
        dialog.show();
        File dir = type == TYPE_ALL ? new File(FileUtils.saveDir) : OutputPathUtils.getOutputDir(OutputPathUtils.CommandType.AUDIO_EXTRACTION_V2);
        musicItems.clear();
        for (FileItem item : OutputPathUtils.listAudio(dir)) {
            musicItems.add(new MusicItemViewModel(this, item));
        }
        isEmpty.set(musicItems.isEmpty());
        dialog.dismiss();
    }

    /** Puts the audio file at path at the top of the list. */
    public void addData(String path) {
        musicItems.add(0, new MusicItemViewModel(this, OutputPathUtils.toFileItem(new File(path))));
        isEmpty.set(false);
    }
}
