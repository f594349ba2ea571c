/*
 * Shows a browsable listing of the device's external storage inside a tab of the local audio
 * picker, and lets the user pick files from it. Each time the tab becomes visible the storage
 * permissions are checked; once they are granted, loadFiles reads a folder on an io thread and
 * rebuilds the adapter on the main thread, marking the rows whose paths are in selectedFiles. Row
 * clicks go into a folder, go up a level, or toggle a file's chosen flag; updateSelection keeps
 * selectedFiles in step, and the callback set by configure hears of each change. onAudioListLoaded
 * lets the host push a selection in. The merge and mix entry sources let clicks choose many files,
 * while other sources keep one clicked row, tracked by selectedIndex.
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
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.arch.lifecycle.Observer;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.adapter.LocalFileAdapter;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.databinding.FragmentLocalFileBinding;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.viewmodel.LocalFileViewModel;
import com.xinqidian.adcommon.bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class LocalFileFragment extends LocalCommonFragment<FragmentLocalFileBinding, LocalFileViewModel> {
    /**
     * Read once, when the fragment is made. It is both the starting folder and the prefix cut from
     * the path label.
     */
    private final String storageRoot = Environment.getExternalStorageDirectory().toString();

    /**
     * Rows the adapter shows, in adapter order. The click listener reads it by adapter position,
     * so it is replaced only together with a new adapter in loadFiles.
     */
    private List<FileItem> fileList;
    private LocalFileAdapter fileAdapter;
    /**
     * Holds only the latest load. Each loadFiles call disposes the one before, and onDestroyView
     * disposes the last.
     */
    private Disposable loadDisposable;

    // 单选模式下，记录之前所选文件的位置
    private int selectedIndex = -1;
    /**
     * Files chosen across all folders, matched by path. onAudioListLoaded may replace it with the
     * host's list, and updateSelection then adds to and removes from whichever list it holds.
     */
    private List<FileItem> selectedFiles = new ArrayList<>();

    public static LocalFileFragment newInstance() {
        return new LocalFileFragment();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_local_file;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // Each time the tab is shown, the permission check runs again and, when granted, reloads
        // the listing from the root folder, so a folder opened earlier is left.
        if (userVisible) {
            // 检查本地文件读取权限
            checkStoragePermission();
            // This is set before the load returns. onAudioListLoaded also needs fileList to be
            // non-null, so until the first listing arrives it only stores the items it is given.
            isLoaded = true;
        }
    }

    /**
     * These three return false for the base fragment's lazy-load, swipe and cache options; loading
     * here is started from setUserVisible instead.
     */
    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void loadFiles(final boolean addBackItems, String path) {
        // Only the folder asked for last may arrive: a load still running for another is dropped.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // This is set after the dispose above, because disposing runs the old load's doFinally,
        // which would otherwise turn the spinner off.
        viewModel.showLoading.set(true);
        // Example: with storageRoot "/storage/emulated/0" and path "/storage/emulated/0/Music",
        // pos is 0 and start is 19, so the label reads "手机存储:/Music". For the root itself start
        // equals the length, and nothing follows the colon.
        int pos = path.indexOf(storageRoot);
        int start = pos + storageRoot.length();
        binding.pathText.setText("手机存储:" + ((start < path.length()) ? path.substring(start) : ""));
        // The folder is read on an io thread, and the result is handled on the main thread, where
        // the views and fields below are touched.
        loadDisposable = Single.create(new SingleOnSubscribe<List<FileItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<FileItem>> source) {
                List<FileItem> fileList = FileUtils.getFileList(path);
                source.onSuccess(fileList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() {
                // This runs when the load succeeds, fails or is disposed, so the spinner never
                // stays on.
                viewModel.showLoading.set(false);
                isLoaded = true;
            }
        }).subscribe(new Consumer<List<FileItem>>() {
            @Override
            public void accept(List<FileItem> list) {
                // Two extra rows are put at the top, each carrying the current folder's path. The
                // click listener treats row 0 as a jump to the root and row 1 as a step up to the
                // parent.
                if (addBackItems) {
                    FileItem backItem = new FileItem();
                    backItem.setPath(path);
                    list.add(0, backItem);

                    FileItem currentItem = new FileItem();
                    currentItem.setPath(path);
                    list.add(1, currentItem);
                }
                fileList = list;
                // The chosen row's index belongs to the listing on screen, so it starts anew.
                selectedIndex = -1;
                if (fileList != null && fileList.size() > 0) {
                    // Applies the selection kept from onAudioListLoaded and the clicks. In
                    // single-select modes selectedIndex ends on the last matching row.
                    if (selectedFiles != null && selectedFiles.size() > 0) {
                        for (int i = 0; i < fileList.size(); i++) {
                            FileItem item = fileList.get(i);
                            boolean hasChose = false;
                            for (FileItem file : selectedFiles) {
                                if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(item.getPath())) {
                                    hasChose = true;
                                    break;
                                }
                            }
                            if (hasChose) {
                                item.setHasChose(true);
                                // Merge and mix keep many choices and need no single index.
                                if (fromType != LocalAudioActivity.EntrySource.FROM_MERGE_AUDIO && fromType != LocalAudioActivity.EntrySource.FROM_MIX_AUDIO) {
                                    selectedIndex = i;
                                }
                            } else {
                                item.setHasChose(false);
                            }
                        }
                    }
                }
                // A new adapter and layout manager are set on every load, so each listing is shown
                // from its top.
                fileAdapter = new LocalFileAdapter(getActivity(), fileList, itemClickListener);
                fileAdapter.setShowBackItems(addBackItems);
                binding.fileRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.fileRecyclerView.setAdapter(fileAdapter);
            }
        });
    }

    @Override
    public void configure(LocalAudioActivity.EntrySource from, LocalAudioActivity.TabType type, LocalAudioActivity.SelectionListener listener) {
        // These are stored in the base class's fields. fromType decides whether clicks choose many
        // files or one, and callback is told of each change, so configure must run before clicks
        // are to be reported.
        fromType = from;
        mediaType = type;
        callback = listener;
    }

    @Override
    public void onAudioListLoaded(List<FileItem> items) {
        // Until a list is shown, the items are only stored and are applied when loadFiles delivers
        // its list. Note that a null or empty list clears every row.
        if (items == null) {
            items = new ArrayList<>();
        }
        // fileAdapter is set in the same step that fills fileList, so it is present whenever this
        // branch runs.
        if (isLoaded && fileList != null) {
            if (items.size() == 0) {
                for (FileItem item : fileList) {
                    item.setHasChose(false);
                }
                selectedIndex = -1;
            } else {
                if (fileList.size() > 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        FileItem item = fileList.get(i);
                        boolean hasChose = false;
                        for (FileItem file : items) {
                            if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(item.getPath())) {
                                hasChose = true;
                                break;
                            }
                        }
                        if (hasChose) {
                            item.setHasChose(true);
                            if (fromType != LocalAudioActivity.EntrySource.FROM_MERGE_AUDIO && fromType != LocalAudioActivity.EntrySource.FROM_MIX_AUDIO) {
                                selectedIndex = i;
                            }
                        } else {
                            item.setHasChose(false);
                        }
                    }
                }
            }
            // Kept too, so the next load (the tab shown again, another folder) shows this choice.
            selectedFiles = items;
            fileAdapter.notifyDataSetChanged();
        } else {
            // Nothing is shown yet, so the items are only kept; loadFiles marks them once a
            // listing arrives.
            selectedFiles = items;
        }
    }

    private LocalFileAdapter.FileItemClickListener itemClickListener = new LocalFileAdapter.FileItemClickListener() {
        @Override
        public void onItemClick(int position) {
            try {
                // Position is the adapter row, and it includes the two top rows when they are
                // shown.
                FileItem fileInfo = fileList.get(position);
                if (fileAdapter.getShowBackItems()) {
                    if (position == 0) {
                        // Row 0 always goes to the root, which is listed without the top rows.
                        loadFiles(false, storageRoot);
                        return;
                    } else if (position == 1) {
                        // Row 1 lists the parent of the current folder. Example: from
                        // "/storage/emulated/0/Music/Pop" it opens ".../Music" with the top rows
                        // kept; from "/storage/emulated/0/Music" the parent is the root, so they
                        // are left off.
                        String parent = FileUtils.getParentPath(fileInfo.getPath());
                        loadFiles(!storageRoot.equals(parent), parent);
                        return;
                    }
                }

                if (fileInfo.isDirectory()) {
                    loadFiles(true, fileInfo.getPath());
                } else {
                    // Each click on a file in merge or mix mode flips only that row, and any
                    // number of rows may be chosen.
                    if (fromType == LocalAudioActivity.EntrySource.FROM_MERGE_AUDIO || fromType == LocalAudioActivity.EntrySource.FROM_MIX_AUDIO) {
                        fileInfo.setHasChose(!fileInfo.isHasChose());
                        if (fileAdapter != null) {
                            fileAdapter.notifyItemChanged(position, fileInfo.isHasChose());
                        }
                        updateSelection(fileInfo);
                    } else {
                        // No row is tracked yet, so this file becomes the one chosen row.
                        if (selectedIndex == -1) {
                            fileInfo.setHasChose(true);
                            fileAdapter.notifyItemChanged(position, true);
                            selectedIndex = position;
                            updateSelection(fileInfo);
                        } else {
                            // A second click on the tracked row flips it off or back on.
                            // selectedIndex stays on it either way.
                            if (position == selectedIndex) {
                                fileInfo.setHasChose(!fileInfo.isHasChose());
                                fileAdapter.notifyItemChanged(position, fileInfo.isHasChose());
                                updateSelection(fileInfo);
                            } else {
                                // Another row moves the choice. Example: with selectedIndex 3, a
                                // click on row 5 clears row 3 and drops it from selectedFiles,
                                // then chooses row 5 and sets selectedIndex to 5.
                                fileList.get(selectedIndex).setHasChose(false);
                                fileAdapter.notifyItemChanged(selectedIndex, false);
                                updateSelection(fileList.get(selectedIndex));
                                fileInfo.setHasChose(true);
                                fileAdapter.notifyItemChanged(position, true);
                                updateSelection(fileInfo);
                                selectedIndex = position;
                            }
                        }
                    }

                    // 回调结果
                    if (callback != null) {
                        // The file goes in the third argument when it is now chosen, and in the
                        // second when it was unchosen.
                        if (fileInfo.isHasChose()) {
                            callback.onSelectionChanged(mediaType, null, fileInfo);
                        } else {
                            callback.onSelectionChanged(mediaType, fileInfo, null);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Keeps at most one entry per path in selectedFiles. A chosen item is added only if no entry
     * has its path, and an unchosen item removes the first entry that has its path. Items with an
     * empty path are ignored.
     */
    private void updateSelection(FileItem item) {
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return;
        }

        if (item.isHasChose()) {
            boolean hasChose = false;
            for (FileItem file : selectedFiles) {
                if (item.getPath().equals(file.getPath())) {
                    hasChose = true;
                    break;
                }
            }
            if (!hasChose) {
                selectedFiles.add(item);
            }
        } else {
            int curIndex = -1;
            for (int i = 0; i < selectedFiles.size(); i++) {
                if (item.getPath().equals(selectedFiles.get(i).getPath())) {
                    curIndex = i;
                    break;
                }
            }
            if (curIndex != -1) {
                selectedFiles.remove(curIndex);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops a load that finishes after the view is gone from touching the binding of a
        // destroyed layout.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The observer is tied to this fragment's lifecycle, so a value posted under this key
        // while the fragment is active takes effect here.
        LiveDataBus.get()
                .with("openSuccess", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isRefresh) {
                        // Granted: the permission prompt hides and the list reloads from the root.
                        viewModel.hasPermission.set(true);
                        //加载数据
                        loadFiles(false, storageRoot);
                    }
                });
        binding.permissionView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Only when a storage permission was missing at the last check does a click ask
                // again.
                if (!viewModel.hasPermission.get()) {
                    requestStoragePermission();
                }
            }
        });
    }

    /**
     * 申请文件存储权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // The request goes through the activity, so its result arrives in the activity's
        // onRequestPermissionsResult under request code 200, not in this fragment.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        getActivity().requestPermissions(perms, 200);
    }

    /**
     * 检查文件权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkStoragePermission() {
        // Before Android M, storage permissions are granted at install time, so the listing loads
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Missing either permission shows the prompt state instead of loading.
            if (getContext().checkSelfPermission(perms[0]) == PackageManager.PERMISSION_DENIED || getContext().checkSelfPermission(perms[1]) == PackageManager.PERMISSION_DENIED) {
                viewModel.hasPermission.set(false);
            } else {
                viewModel.hasPermission.set(true);
                //加载数据
                loadFiles(false, storageRoot);
            }
        } else {
            viewModel.hasPermission.set(true);
            //加载数据
            loadFiles(false, storageRoot);
        }
    }

}
