/*
 * Shows one tab of a home list whose index comes from the "mPARM" argument, and loads that tab's
 * data on first visibility. A LiveDataBus "updateSuceess" event reloads it. Unlike
 * HomeNewFragment, it does no permission check and its reward-ad hooks are empty. View-model
 * events open the same result, action, rename, open-with, file-path and share UI. addData lets a
 * caller append a file path, loading the tab first when it has not loaded yet; addData and
 * onUserVisible share the isLoaded flag.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.FragmentHomeTabBinding;
import com.velvotor.videoparsemusic.util.FileOpener;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.view.ActionPopup;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.view.RenameDialog;
import com.velvotor.videoparsemusic.view.ResultPopup;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.base.BaseFragment;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;

public class HomeTabFragment extends BaseFragment<FragmentHomeTabBinding, FeaturesViewModel> {


    private   ResultPopup resultPopup;
    private   ActionPopup actionPopup;
    private   RenameDialog renameDialog;
    /**
     * Stays 0 when no arguments are given, since the field default and getInt's missing-key
     * default are both 0.
     */
    private  int tabPosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         if(getArguments()!=null){
             tabPosition=getArguments().getInt("mPARM");
         }
     }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_tab;
    }

    @Override
    public int getVariableId() {
        return BR.baseViewModel;
    }


    @Override
    protected void onUserVisible(boolean isFirstVisible) {
        super.onUserVisible(isFirstVisible);
        if (isFirstVisible) {
            // Loads this fragment's own tab index instead of the fixed 1 used by HomeNewFragment.
            viewModel.loadData(new LoadingDialog(getContext()),  tabPosition);
            isLoaded = true;
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isRetainState() {
        return false;
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public void showRewardSuccess() {

    }

    @Override
    public void incrementRewardCount() {

    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.resultPopupEvent.observe(this, new Observer<FeaturesViewModel>() {

            @Override
            public void onChanged(@Nullable FeaturesViewModel model) {
                showResultPopup(model);
            }

            void showResultPopup(@Nullable final FeaturesViewModel model) {
                resultPopup=new ResultPopup(getContext(),model);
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
                if (renameDialog== null) {
                    renameDialog = new RenameDialog(getContext(), "").setOnRenameListener(new RenameDialog.OnRenameListener() {
                        @Override
                        public void onRename(String text) {
                            // The extension is read from the still-unchanged path, e.g. "/m/a.mp3"
                            // renamed to "b" gives "b.mp3".
                            FileUtils.renameFile(model.selectedItem.get().musicFile.getPath(), text + "." + getFileExtension(model.selectedItem.get().musicFile.getPath()));
                            model.selectedItem.get().fileName.set( text + "." + getFileExtension(model.selectedItem.get().musicFile.getPath()));
                            // musicFile follows the rename, so the open, share and path actions
                            // read the renamed file.
                            model.selectedItem.get().musicFile.setName(model.selectedItem.get().fileName.get());
                            // getParent runs on the old path before setPath overwrites it, giving
                            // "/m/b.mp3".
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
                        .setMessage(FileUtils.saveDir+model.selectedItem.get().musicFile.getName())
                        .show();
            }
        });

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
                actionPopup=new ActionPopup(getActivity(),model);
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

        LiveDataBus.get().with("updateSuceess", String.class).observe(this, new Observer<String>() {

            @Override
            public void onChanged(@Nullable String filePath) {
                onUpdateSuccess(filePath);
            }

            void onUpdateSuccess(@Nullable final String filePath) {
                // Reloads with tabPosition, so each tab fragment refreshes its own list on the bus
                // event.
                viewModel.loadData(new LoadingDialog(getContext()),  tabPosition);
            }
        });

    }
    /**
     * Adds the audio file at path to this tab's list, loading the list first if it is not yet.
     */
    public void addData(String path) {
        // Loads first when needed so the new path is added to a loaded list; setting isLoaded
        // makes a second call skip this step.
        if (!isLoaded) {
            viewModel.loadData(new LoadingDialog(getContext()), tabPosition);
            isLoaded = true;
        }
        viewModel.addData(path);
    }

    /**
     * 打开应用商店
     */
    public void openMarket(){
        // Exceptions such as a missing store handler are printed and otherwise ignored.
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.smkj.audioclip"));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 获取文件拓展名
     * @param url
     */
    public String getFileExtension(String url){
        // Same rule as HomeNewFragment: "x.flac" gives "flac", a name without a dot gives "".
        if(TextUtils.isEmpty(url)){
            return "";
        }else{
            int i=url.lastIndexOf(".");
            return i!= -1 ?  url.substring(i+1) : "";
        }
    }


}
