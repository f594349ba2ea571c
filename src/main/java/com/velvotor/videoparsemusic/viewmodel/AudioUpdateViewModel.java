package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.xinqidian.adcommon.base.BaseViewModel;

/**
 * The audio editing screens: the cut screen's range.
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

    public AudioUpdateViewModel(@NonNull Application application) {
        super(application);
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
