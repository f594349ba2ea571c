package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.adapter.MergeAdapter;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.viewmodel.item.MusicItemViewModel;
import com.xinqidian.adcommon.base.BaseViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The audio editing screens: the cut screen's range, and the merge screen's files, which are cut
 * one after another (chosePath, startTime, endTime) and then joined.
 */
public class AudioUpdateViewModel extends BaseViewModel {
    public final ObservableField<String> fileName = new ObservableField<>();
    public final ObservableField<String> filePath = new ObservableField<>();
    public final ObservableField<String> volumeText = new ObservableField<>("50%");
    public final ObservableField<String> speedText = new ObservableField<>("X1.0");
    /** The chosen range in whole seconds. */
    public final ObservableInt startSecond = new ObservableInt();
    public final ObservableInt endSecond = new ObservableInt();
    public final ObservableInt selectedEndSecond = new ObservableInt();
    public final MutableLiveData<AudioUpdateViewModel> startMinusEvent = new MutableLiveData<>();
    public final MutableLiveData<AudioUpdateViewModel> startPlusEvent = new MutableLiveData<>();
    public final MutableLiveData<AudioUpdateViewModel> endMinusEvent = new MutableLiveData<>();
    public final MutableLiveData<AudioUpdateViewModel> endPlusEvent = new MutableLiveData<>();

    /** The merge screen's files as the picker passed them: paths joined with ",". */
    public final ObservableField<String> chosePath = new ObservableField<>();
    public final ObservableBoolean isRemax = new ObservableBoolean();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableArrayList<MusicItemViewModel> audioList = new ObservableArrayList<>();
    public final ItemBinding<MusicItemViewModel> audioItemBinding = ItemBinding.of(BR.viewModel, R.layout.merge_item);
    public final MergeAdapter adapter = new MergeAdapter();
    /** The cut pieces, in the list's order. */
    public final List<String> pathList = new ArrayList<>();
    public final ObservableBoolean cutFinished = new ObservableBoolean();
    /** Index in audioList of the file being cut. */
    public final ObservableInt cutIndex = new ObservableInt();
    /** The part of the file being cut, as ffmpeg reads times. */
    public final ObservableField<String> startTime = new ObservableField<>();
    public final ObservableField<String> endTime = new ObservableField<>();
    public final MutableLiveData<AudioUpdateViewModel> processEvent = new MutableLiveData<>();
    private MediaPlayer player;
    private int selectedPosition = -1;

    public AudioUpdateViewModel(@NonNull Application application) {
        super(application);
        adapter.setListener(new MergeAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(int oldSelectionPosition, int newSelectionPosition) {
                play(audioList.get(newSelectionPosition).musicFile.getPath());
            }
        });
    }

    /** Lists the files of chosePath, each row with its name. */
    public void loadData() {
        audioList.clear();
        if (TextUtils.isEmpty(chosePath.get())) {
            return;
        }
        for (String path : chosePath.get().split(",")) {
            audioList.add(new MusicItemViewModel(this, OutputPathUtils.toFileItem(new File(path))));
        }
    }

    /** The action: cuts the files in the list's order, then joins them (processEvent). */
    public void process() {
        if (audioList.isEmpty()) {
            return;
        }
        pathList.clear();
        cutFinished.set(false);
        cutIndex.set(-1);
        refresh();
    }

    /** Moves on to the next file to cut, or, when all are cut, to joining them. */
    public void refresh() {
        cutIndex.set(cutIndex.get() + 1);
        if (cutIndex.get() < audioList.size()) {
            String path = audioList.get(cutIndex.get()).musicFile.getPath();
            chosePath.set(path);
            startTime.set("0");
            endTime.set(String.format(Locale.US, "%.3f", durationOf(path) / 1000f));
        } else {
            cutFinished.set(true);
        }
        processEvent.setValue(this);
    }

    /** A row was tapped: the adapter stops what plays and this plays the row. */
    public void select(MusicItemViewModel item) {
        int position = audioList.indexOf(item);
        adapter.dispatchSelection(selectedPosition, position);
        selectedPosition = position;
    }

    private void play(String path) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    /** Stops and frees the row player. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        release();
    }

    /** Length of the audio file at path in ms, 0 when it can't be read. */
    public static int durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /** The start one second earlier, not before 0. */
    public void startMinus() {
        startSecond.set(Math.max(0, startSecond.get() - 1));
        startMinusEvent.setValue(this);
    }

    /** The start one second later, before the end. */
    public void startPlus() {
        if (startSecond.get() + 1 < endSecond.get()) {
            startSecond.set(startSecond.get() + 1);
        }
        startPlusEvent.setValue(this);
    }

    /** The end one second earlier, after the start. */
    public void endMinus() {
        if (endSecond.get() - 1 > startSecond.get()) {
            endSecond.set(endSecond.get() - 1);
        }
        endMinusEvent.setValue(this);
    }

    /** The end one second later, not past the file's end. */
    public void endPlus() {
        if (endSecond.get() + 1 <= durationOf(filePath.get()) / 1000) {
            endSecond.set(endSecond.get() + 1);
        }
        endPlusEvent.setValue(this);
    }
}
