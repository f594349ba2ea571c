/*
 * Hosts the storage-gated home list screen: it checks storage permission on first visibility, asks
 * the view model to load list 1, and shows popups and dialogs when the view model's events fire.
 * initView registers the scroll listener and clears the background, and initViewObservable wires
 * one lifecycle-bound observer per view-model event plus two LiveDataBus keys that trigger a
 * reload. The view model's hasStoragePermission flag is shared state: the permission check, the
 * permission view click and the "openSuccess" bus event read or set it. Reward-ad callbacks show
 * toasts and keep a persisted reward counter.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.FragmentNewHomeBinding;
import com.velvotor.videoparsemusic.util.FileOpener;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.view.ActionPopup;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.view.RenameDialog;
import com.velvotor.videoparsemusic.view.ResultPopup;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;
import com.xinqidian.adcommon.config.PrefKeys;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.base.BaseFragment;
import com.xinqidian.adcommon.util.SpUtils;
import com.xinqidian.adcommon.util.ToastUtils;
import com.yinglan.scrolllayout.ScrollLayout;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;

public class HomeNewFragment extends BaseFragment<FragmentNewHomeBinding, FeaturesViewModel> {


    /**
     * A new ResultPopup or ActionPopup is built for each matching event, and the field keeps only
     * the most recent one.
     */
    private ResultPopup resultPopup;
    private ActionPopup actionPopup;
    /**
     * Built lazily on the first rename event and reused for every later one.
     */
    private RenameDialog renameDialog;
    /**
     * All three callbacks are empty, so registering this listener in initView has no visible
     * effect.
     */
    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onChildScroll(int index) {

        }

        @Override
        public void onScrollProgressChanged(float progress) {
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
        }
    };

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_home;
    }

    @Override
    public int getVariableId() {
        return BR.baseViewModel;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isRetainState() {
        return false;
    }

    //========================================激励视频广告=========================================//

    @Override
    public boolean isAdEnabled() {
        return true;
    }

    @Override
    public void showRewardSuccess() {
        ToastUtils.show( "使用奖励领取成功");
    }

    @Override
    public void incrementRewardCount() {
        // Reads the stored count, defaulting to 0 when absent, then writes it back plus one; e.g.
        // 2 becomes 3.
        int count = (int) SpUtils.get(PrefKeys.REWARD_COUNT, 0);
        count++;
        SpUtils.put(PrefKeys.REWARD_COUNT, count);
    }

    @Override
    public void initView() {
        super.initView();
        // Turns off nested scrolling on the list so its scrolls are not passed through the
        // nested-scroll mechanism to the enclosing ScrollLayout.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.scrollLayout.setOnScrollChangedListener(scrollListener);
        // Alpha 0 makes the scroll layout's background drawable fully transparent.
        binding.scrollLayout.getBackground().setAlpha(0);
        initData();
    }


    /**
     * 检查存储权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkStoragePermission() {
        // Below API 23 storage permissions are granted at install time, so that branch treats them
        // as granted and loads straight away.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            int permission1 = getContext().checkSelfPermission(PERMISSIONS_STORAGE[0]);
            int permission2 = getContext().checkSelfPermission(PERMISSIONS_STORAGE[1]);
            // Both permissions must be granted; if either is denied the flag is cleared and no
            // data loads until the permission view is tapped or "openSuccess" arrives.
            if (permission1 == PackageManager.PERMISSION_DENIED || permission2 == PackageManager.PERMISSION_DENIED) {
                viewModel.hasStoragePermission.set(false);
            } else {
                viewModel.hasStoragePermission.set(true);
                // Loads list index 1 behind a fresh loading dialog.
                viewModel.loadData(new LoadingDialog(getContext()), 1);
            }
        } else {
            viewModel.hasStoragePermission.set(true);
            viewModel.loadData(new LoadingDialog(getContext()), 1);
        }
    }


    @Override
    protected void onUserVisible(boolean isFirstVisible) {
        super.onUserVisible(isFirstVisible);
        // The permission check and load run only on the first time the fragment becomes visible,
        // not on every return to it.
        if (isFirstVisible) {
            checkStoragePermission();
            isLoaded = true;
        }
    }


    /**
     * 创建实例
     */
    public static HomeNewFragment newInstance() {
        return new HomeNewFragment();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each observer is bound to this fragment's lifecycle, so events are delivered only while
        // it is active.
        viewModel.resultPopupEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                showResultPopup(model);
            }

            void showResultPopup(@Nullable final FeaturesViewModel model) {
                resultPopup = new ResultPopup(getContext(), model);
                resultPopup.show();
            }
        });

        viewModel.renameEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                showRenameDialog(model);
            }

            void showRenameDialog(@Nullable final FeaturesViewModel model) {
                //重命名
                if (renameDialog == null) {
                    renameDialog = new RenameDialog(getContext(), "").setOnRenameListener(new RenameDialog.OnRenameListener() {
                        @Override
                        public void onRename(String text) {
                            // The extension comes from the current path, e.g. path "/m/a.mp3" with
                            // text "b" yields the new name "b.mp3".
                            FileUtils.renameFile(model.selectedItem.get().musicFile.getPath(), text + "." + getFileExtension(model.selectedItem.get().musicFile.getPath()));
                            // fileName must be set before the next two lines, because both read it
                            // back.
                            model.selectedItem.get().fileName.set(text + "." + getFileExtension(model.selectedItem.get().musicFile.getPath()));
                            model.selectedItem.get().musicFile.setName(model.selectedItem.get().fileName.get());
                            // getParent is taken from the old path before setPath replaces it, so
                            // "/m/a.mp3" becomes "/m/b.mp3".
                            model.selectedItem.get().musicFile.setPath(new File(model.selectedItem.get().musicFile.getPath()).getParent() + File.separator + model.selectedItem.get().fileName.get());
                        }

                        @Override
                        public void onCancel() {
                            //取消
                        }
                    });
                }
                renameDialog.show();
            }
        });

        viewModel.openWithEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                openFile(model);
            }

            void openFile(@Nullable final FeaturesViewModel model) {
                //打开方式

                FileOpener.openFile(getContext(), model.selectedItem.get().musicFile.getPath());
            }
        });

        viewModel.filePathEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                showFilePath(model);
            }

            void showFilePath(@Nullable final FeaturesViewModel model) {
                //文件路径
                new AlertDialog.Builder(getContext())
                        .setTitle("文件路径")
                        .setMessage(FileUtils.saveDir + model.selectedItem.get().fileName.get())
                        .show();
            }
        });

        // This event carries the file path as a string rather than the view model, and the file is
        // shared through the system chooser as audio.
        viewModel.shareEvent.observe(this, new Observer<String>() {

            @Override
            public void onChanged(@Nullable String filePath) {
                shareFile(filePath);
            }

            void shareFile(@Nullable final String filePath) {
                //分享
                new Share2.Builder(getActivity())
                        .setContentType("audio/*") //音频
                        .setShareFileUri(FileUtil.getFileUri(getContext(), "*/*", new File(filePath)))
                        .build()
                        .shareBySystem();
            }

        });

        viewModel.actionPopupEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                showActionPopup(model);
            }

            void showActionPopup(@Nullable final FeaturesViewModel model) {
                actionPopup = new ActionPopup(getActivity(), model);
                actionPopup.show();
            }
        });

        viewModel.openMarketEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                handleOpenMarket(model);
            }

            void handleOpenMarket(@Nullable final FeaturesViewModel model) {
                openMarket();
            }
        });

        // Any "updateSuceess" post reloads list 1 and ignores the payload; the key must match the
        // posting side character for character.
        LiveDataBus.get().with("updateSuceess", String.class).observe(this, new Observer<String>() {

            @Override
            public void onChanged(@Nullable String filePath) {
                onUpdateSuccess(filePath);
            }

            void onUpdateSuccess(@Nullable final String filePath) {
                viewModel.loadData(new LoadingDialog(getContext()), 1);
            }

        });

        binding.permissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only asks for permissions, with request code 200, and only while the
                // flag is false; this handler does not load data.
                if (!viewModel.hasStoragePermission.get()) {
                    String[] PERMISSIONS_STORAGE = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    getActivity().requestPermissions(PERMISSIONS_STORAGE, 200);
                }
            }
        });

        // Sets the permission flag and reloads list 1 whatever Boolean value is posted.
        LiveDataBus.get().with("openSuccess",  Boolean.class).observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean flag) {
                onOpenSuccess(flag);
            }

            void onOpenSuccess(@Nullable final Boolean flag) {
                viewModel.hasStoragePermission.set(true);
                viewModel.loadData(new LoadingDialog(getContext()), 1);
            }

        });
    }

    /**
     * 打开应用商店
     */
    public void openMarket() {
        // Any exception, such as no app handling the market: scheme, is printed and the tap does
        // nothing further.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.smkj.audioclip"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用奖励加载失败后回调函数
     */
    @Override
    public void showRewardLater() {
        // Runs the base class's handling first, then tells the user to come back for the reward
        // later.
        super.showRewardLater();
        ToastUtils.show( "请稍后来领取奖励");
    }

    /**
     * 获取文件拓展名
     *
     * @param url
     */
    public String getFileExtension(String url) {
        // Returns the text after the last dot: "a.b.m4a" gives "m4a", "song" gives "", and null or
        // empty gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            int i = url.lastIndexOf(".");
            return i != -1 ? url.substring(i + 1) : "";
        }
    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
