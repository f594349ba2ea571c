/*
 * Shows a tab of local audio files and keeps each row's chosen state in step with the host's
 * selection. On first visibility it checks storage permission, then scans on an IO thread the
 * folder picked by the tab type and binds the result to a new adapter on the main thread.
 * Depending on the entry source, taps either toggle rows freely or move a single choice from row
 * to row, and each change is reported to the selection listener. Selections handed in through
 * onAudioListLoaded are applied to the shown list at once, or held in pendingAudioList and applied
 * when the scan finishes.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.annotation.TargetApi;
import android.arch.lifecycle.Observer;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.adapter.LocalAudioAdapter;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.databinding.FragmentLocalAudioBinding;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.EntrySource;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.SelectionListener;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.TabType;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.viewmodel.LocalAudioFragmentViewModel;
import com.xinqidian.adcommon.bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class LocalAudioFragment extends LocalCommonFragment<FragmentLocalAudioBinding, LocalAudioFragmentViewModel> {

    /**
     * Rows on screen; each item's chosen flag is changed in place by taps and by selection
     * syncing.
     */
    private List<FileItem> audioList;
    private LocalAudioAdapter audioAdapter;
    /**
     * Kept so onDestroy can stop a scan that is still running.
     */
    private Disposable loadDisposable;
    /**
     * Index of the last chosen row in single-choice modes, -1 for none; it can still point at a
     * row after that row is toggled off.
     */
    private int selectedIndex = -1;

    public static LocalAudioFragment newInstance() {
        return new LocalAudioFragment();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_local_audio;
    }

    @Override
    public int getVariableId() {
        // Binds the view model to the layout's viewModel data-binding variable.
        return BR.viewModel;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onUserVisible(boolean isFirstVisible) {
        super.onUserVisible(isFirstVisible);
        // Loading runs only on the first visibility. isLoaded is set even without permission;
        // selections from onAudioListLoaded are queued until the list is there.
        if (isFirstVisible) {
            checkPermissionsAndLoad();
            isLoaded = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionsAndLoad() {
        // Below Android M storage permissions are granted at install time, so only M and up check
        // at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Anything other than PERMISSION_DENIED counts as granted; both permissions are needed
            // before scanning, otherwise the view model shows the no-permission state and nothing
            // loads.
            boolean writeGranted = getContext().checkSelfPermission(strings[0]) != PackageManager.PERMISSION_DENIED;
            boolean readGranted = getContext().checkSelfPermission(strings[1]) != PackageManager.PERMISSION_DENIED;
            if (writeGranted && readGranted) {
                viewModel.hasPermission.set(true);
                loadAudioFiles();
            } else {
                viewModel.hasPermission.set(false);
            }
        } else {
            viewModel.hasPermission.set(true);
            loadAudioFiles();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    // Selection handed over before the list was ready; applied once the list is loaded.
    private List<FileItem> pendingAudioList;
    /**
     * Two tap modes: merge, mix and format conversion toggle each row on its own, while every
     * other source moves one choice between rows.
     */
    private LocalAudioAdapter.AudioItemClickListener itemClickListener = new LocalAudioAdapter.AudioItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            try {
                FileItem audioItem = audioList.get(pos);
                if (fromType == EntrySource.FROM_MERGE_AUDIO || fromType == EntrySource.FROM_MIX_AUDIO
                        || fromType == EntrySource.FROM_FORMAT_CONVERSION) {
                    audioItem.setHasChose(!audioItem.isHasChose());
                    // The new chosen state goes as the payload, so the adapter is told about just
                    // this row.
                    audioAdapter.notifyItemChanged(pos, audioItem.isHasChose());
                } else {
                    // Example: with selectedIndex 1, tapping row 3 clears row 1, chooses row 3 and
                    // sets selectedIndex to 3; tapping row 3 again only toggles it.
                    if (selectedIndex == -1) {
                        audioItem.setHasChose(true);
                        audioAdapter.notifyItemChanged(pos, true);
                        selectedIndex = pos;
                    } else if (pos == selectedIndex) {
                        audioItem.setHasChose(!audioItem.isHasChose());
                        audioAdapter.notifyItemChanged(pos, audioItem.isHasChose());
                    } else {
                        audioList.get(selectedIndex).setHasChose(false);
                        audioAdapter.notifyItemChanged(selectedIndex, false);
                        audioItem.setHasChose(true);
                        audioAdapter.notifyItemChanged(pos, true);
                        selectedIndex = pos;
                    }
                }

                // A chosen item goes as the third argument and an unchosen one as the second; when
                // the choice moves, only the newly tapped row is reported, not the row that was
                // cleared.
                if (callback != null) {
                    if (audioItem.isHasChose()) {
                        callback.onSelectionChanged(mediaType, null, audioItem);
                    } else {
                        callback.onSelectionChanged(mediaType, audioItem, null);
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }

    };

    private void loadAudioFiles() {
        viewModel.isLoading.set(true);
        // The scan runs on an IO thread and the result is handled on the main thread, where the
        // views may be touched.
        loadDisposable = Single.create(new SingleOnSubscribe<List<FileItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<FileItem>> emitter) {
                List<FileItem> list = new ArrayList<>();
                // A tab type outside these three cases emits the empty list created above.
                switch (mediaType) {
                    case MULTIMEDIA:
                        list = OutputPathUtils.getMultimediaAudioList(getActivity());
                        break;
                    case RECORDING:
                        list = OutputPathUtils.getRecordingAudioList(getActivity());
                        break;
                    case CLIP:
                        list = OutputPathUtils.getClipAudioList(getActivity());
                        break;
                }
                emitter.onSuccess(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // Runs after success, error or disposal, clearing the loading flag and
                        // marking the tab loaded; the null checks skip this when the view model is
                        // not there.
                        if (viewModel != null && viewModel.isLoading != null) {
                            viewModel.isLoading.set(false);
                            isLoaded = true;
                        }
                    }
                })
                .subscribe(new Consumer<List<FileItem>>() {
                    @Override
                    public void accept(List<FileItem> audioItems) {
                        audioList = audioItems;
                        // The chosen row's index belongs to the list on screen, so it starts anew.
                        selectedIndex = -1;
                        // Replays the held selection by matching non-empty paths, and outside
                        // merge and mix the last match becomes selectedIndex. Example: pending
                        // paths a and c with list a, b, c marks rows 0 and 2 and sets
                        // selectedIndex to 2. With nothing pending, each item keeps the flag it
                        // came with.
                        if (audioList != null && audioList.size() > 0 && pendingAudioList != null && pendingAudioList.size() > 0) {
                            for (int i = 0; i < audioList.size(); i++) {
                                FileItem audioItem = audioList.get(i);
                                boolean isSelected = false;
                                for (FileItem temp : pendingAudioList) {
                                    if (!TextUtils.isEmpty(temp.getPath()) && temp.getPath().equals(audioItem.getPath())) {
                                        isSelected = true;
                                        break;
                                    }
                                }
                                if (isSelected) {
                                    audioItem.setHasChose(true);
                                    if (fromType != EntrySource.FROM_MERGE_AUDIO && fromType != EntrySource.FROM_MIX_AUDIO) {
                                        selectedIndex = i;
                                    }
                                } else {
                                    audioItem.setHasChose(false);
                                }
                            }
                        }
                        // Each load builds a fresh adapter and layout manager, replacing the
                        // previous ones.
                        audioAdapter = new LocalAudioAdapter(getActivity(), audioList, itemClickListener);
                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        binding.recyclerView.setAdapter(audioAdapter);
                        if (viewModel != null && viewModel.isEmpty != null) {
                            viewModel.isEmpty.set(audioList == null || audioList.isEmpty());
                        }
                    }
                });
    }

    @Override
    public void configure(EntrySource fromType, TabType mediaType, SelectionListener callback) {
        // Needs to happen before the first load, since the scan reads mediaType and taps read
        // fromType; until then the base-class defaults apply, and with a null callback taps report
        // nothing.
        this.fromType = fromType;
        this.mediaType = mediaType;
        this.callback = callback;
    }

    @Override
    public void onAudioListLoaded(List<FileItem> audioList) {
        // Until the list is there, only the latest selection is kept and replayed when the scan
        // result arrives.
        if (isLoaded && this.audioList != null) {
            // With a list on screen the selection is applied now: an empty or null selection
            // clears every row and selectedIndex, otherwise rows are matched by non-empty path as
            // in the load path.
            if (audioList != null && audioList.size() != 0) {
                for (int i = 0; i < this.audioList.size(); i++) {
                    FileItem audioItem = this.audioList.get(i);
                    boolean isSelected = false;
                    for (FileItem temp : audioList) {
                        if (!TextUtils.isEmpty(temp.getPath()) && temp.getPath().equals(audioItem.getPath())) {
                            isSelected = true;
                            break;
                        }
                    }
                    if (isSelected) {
                        audioItem.setHasChose(true);
                        if (fromType != EntrySource.FROM_MERGE_AUDIO && fromType != EntrySource.FROM_MIX_AUDIO) {
                            selectedIndex = i;
                        }
                    } else {
                        audioItem.setHasChose(false);
                    }
                }
            } else {
                for (FileItem audioItem : this.audioList) {
                    audioItem.setHasChose(false);
                }
                selectedIndex = -1;
            }
            // The whole adapter is refreshed, since any number of rows may have changed.
            if (audioAdapter != null) {
                audioAdapter.notifyDataSetChanged();
            }
        } else {
            // Only the latest call is kept, so a null here drops any selection held earlier.
            this.pendingAudioList = audioList;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a scan whose result would otherwise reach the binding after the fragment
        // is destroyed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Any value posted on openSuccess, true or false, is taken as permission granted and
        // starts a new scan; the observer is tied to this fragment's lifecycle.
        LiveDataBus.get().with("openSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            public void onOpenSuccess(@Nullable Boolean openSuccess) {
                viewModel.hasPermission.set(true);
                loadAudioFiles();
            }

            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                onOpenSuccess(aBoolean);
            }
        });
        binding.permissionLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // Asks only while permission is missing; the request goes through the activity
                // with code 200, so the result arrives in the activity's
                // onRequestPermissionsResult.
                if (!viewModel.hasPermission.get()) {
                    requestStoragePermission();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        getActivity().requestPermissions(strings, 200);
    }
}
