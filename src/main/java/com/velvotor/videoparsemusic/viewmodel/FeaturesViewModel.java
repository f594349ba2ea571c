package com.velvotor.videoparsemusic.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentResolver;
import android.database.Cursor;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.adapter.VideoListAdapter;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.bean.ServiceInfo;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.viewmodel.item.MusicItemViewModel;
import com.velvotor.videoparsemusic.viewmodel.item.VideoItemViewModel;
import com.xinqidian.adcommon.base.BaseViewModel;

import java.io.File;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The lists of output files (home and music tabs) and their row actions, the common questions of
 * the customer-service page and the device's videos of the video list.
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

    public final ObservableList<ServiceInfo> kefuItems = new ObservableArrayList<>();
    public final ItemBinding<ServiceInfo> kefuItemBinding = ItemBinding.<ServiceInfo>of(BR.viewModel, R.layout.kefu_item).bindExtra(BR.baseViewModel, this);
    /** The tapped question. */
    public final MutableLiveData<ServiceInfo> kefuEvent = new MutableLiveData<>();

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableBoolean hasPermission = new ObservableBoolean();
    /** Extension of the audio to take out of a video. */
    public final ObservableField<String> audioFormat = new ObservableField<>();
    /** Path of the tapped video. */
    public final ObservableField<String> chosePath = new ObservableField<>();
    public final ObservableList<VideoItemViewModel> videoItems = new ObservableArrayList<>();
    public final ItemBinding<VideoItemViewModel> videoItemBinding = ItemBinding.of(BR.viewModel, R.layout.video_list_item);
    public final VideoListAdapter videoAdapter = new VideoListAdapter();
    public final MutableLiveData<FeaturesViewModel> itemClickEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> refreshEvent = new MutableLiveData<>();
    public final MutableLiveData<FeaturesViewModel> pickVideoEvent = new MutableLiveData<>();
    /** True once loadData(Activity, LoadingDialog) listed the videos. */
    private boolean listsVideos;

    public FeaturesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Lists the output audio files, newest first: type 1 all of them, any other type the sound
     * taken out of videos.
     */
    public void loadData(LoadingDialog dialog, int type) {
        dialog.show();
        musicItems.clear();
        for (FileItem item : OutputPathUtils.listOutputs(type == TYPE_ALL ? null : OutputPathUtils.CommandType.AUDIO_EXTRACTION)) {
            musicItems.add(new MusicItemViewModel(this, item));
        }
        isEmpty.set(musicItems.isEmpty());
        dialog.dismiss();
    }

    /** Puts the audio file at path at the top of the list, unless the list holds it already. */
    public void addData(String path) {
        File file = new File(path);
        for (MusicItemViewModel item : musicItems) {
            if (item.musicFile.getPath().equals(file.getPath())) {
                return;
            }
        }
        musicItems.add(0, new MusicItemViewModel(this, OutputPathUtils.toFileItem(file)));
        isEmpty.set(false);
    }

    /** Lists the common questions, and the videos again once they were listed. */
    public void refresh() {
        String[] questions = getApplication().getResources().getStringArray(R.array.kefu_question);
        String[] answers = getApplication().getResources().getStringArray(R.array.kefu_answer);
        kefuItems.clear();
        for (int i = 0; i < questions.length; i++) {
            kefuItems.add(new ServiceInfo(questions[i], answers[i]));
        }
        if (listsVideos) {
            queryVideos(getApplication().getContentResolver());
        }
    }

    public void onKefuClick(ServiceInfo info) {
        kefuEvent.setValue(info);
    }

    /** Lists the media store's videos, newest first. */
    public void loadData(Activity activity, LoadingDialog dialog) {
        dialog.show();
        listsVideos = true;
        queryVideos(activity.getContentResolver());
        dialog.dismiss();
    }

    private void queryVideos(ContentResolver resolver) {
        videoItems.clear();
        videoAdapter.setSelectedPosition(-1);
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            videoItems.add(new VideoItemViewModel(this, cursor.getString(0), cursor.getString(1), cursor.getLong(2) * 1000));
        }
        cursor.close();
    }

    public void onRefreshClick() {
        refreshEvent.setValue(this);
    }

    public void onPickVideoClick() {
        pickVideoEvent.setValue(this);
    }
}
