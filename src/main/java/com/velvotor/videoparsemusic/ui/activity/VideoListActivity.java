/*
 * Shows the device's videos and sends a chosen video to a next step picked by the boolean flags
 * that ARouter injects from the launch extras. A video can be chosen from the view model's list
 * click or from the system video picker. Both paths test the flags in the same order: background
 * music, return-to-caller, compression, extraction, and otherwise the detail page. In extraction
 * mode a bottom sheet picks the audio format, an FFmpegTask runs with this activity as its
 * callback, and the callbacks either open the audition page or delete a partial output. The list
 * is only loaded once storage permission is granted.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.databinding.ActivityVideoListBinding;
import com.velvotor.videoparsemusic.dialog.AudioConversionBottomSheetDialog;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;
import com.mobile.ffmpeg.task.FFmpegCallback;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.base.BaseActivity;
import com.xinqidian.adcommon.util.LogUtils;
import com.xinqidian.adcommon.util.SpUtils;
import com.xinqidian.adcommon.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 所有视频列表页面
 */
@Route(path = "/shimu/VideoListActivity")
public class VideoListActivity extends BaseActivity<ActivityVideoListBinding, FeaturesViewModel> implements FFmpegCallback{

    /**是否是从音频提取跳转过来的*/
    @Autowired
    boolean isExtract;

    /**是否是从视频压缩跳转过来的*/
    @Autowired
    boolean isCompression;

    /**是否有回调*/
    @Autowired
    boolean featuresPath;

    /**
     * Tested first in both selection paths, so it wins over every other flag that is also set.
     */
    @Autowired
    boolean isAddBackGroundMusic;

    @Autowired
    boolean isPic;

    /**
     * Created in initData; it is passed to the list load and shown during extraction, and the
     * FFmpeg callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**视频路径*/
    private String chosenPath;

    /**音频格式转换对话框*/
    private AudioConversionBottomSheetDialog audioConversionDialog;
    /**音频提取输出路径*/
    private String outputPath;
    /**视频格式*/
    private String videoFormat = "MP4";
    /** Closes this page on any "updateSuceess" post; removed at destroy. */
    private Observer<String> updateObserver;
    /**音频提取格式选择回调*/
    private AudioConversionBottomSheetDialog.ConversionListener formatSelectListener = new AudioConversionBottomSheetDialog.ConversionListener() {
        // The chosen format goes on the view model because startAudioExtraction reads it there to
        // build the output name and pick the command; chosenPath was set by the selection that
        // opened this dialog.
        @Override
        public void onConvert(String format, @NonNull FileItem fileItem) {
            if (!viewModel.hasPermission.get()) {
                ToastUtils.show("请点击开启权限");
                return;
            }
            viewModel.audioFormat.set(format);
            startAudioExtraction(chosenPath);
        }

    };

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_list;
    }

    @Override
    public int initVariableId() {
        return BR.baseViewModel;
    }

    @Override
    public void initData() {
        super.initData();
         ImmersionBar.with(this) .reset()
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true) .fitsSystemWindows(true)
            .init(); //状态栏字体是深色，不写默认为亮色
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setup();

        // Built once here, so both selection paths can reuse it with setSelected(null) to clear
        // the last choice before showing it again.
        audioConversionDialog = AudioConversionBottomSheetDialog.create(this, formatSelectListener);

        // Fills the flag fields from the Intent extras; they are only read later, when a selection
        // event fires.
        ARouter.getInstance().inject(this);
        viewModel.title.set("所有视频");
        // The result comes back through hasQuanXianInitData or noQuanXianInitData.
        checkAndRequestPermission();

    }

    @Override
    public void hasQuanXianInitData() {
        super.hasQuanXianInitData();
        viewModel.hasPermission.set(true);
        // The list only loads here, when permission is granted; without it the page stays empty
        // and the permission button stays active.
        viewModel.loadData(this, loadingDialog);

    }

    @Override
    public void noQuanXianInitData() {
        super.noQuanXianInitData();
        viewModel.hasPermission.set(false);
        ToastUtils.show("没有权限无法读取手机中的文件");
    }

    /**
     * Copies the audio format titles resource into a new list in resource order; an empty array
     * gives an empty list.
     */
    public List<String> getFormat(){
        List<String> formatNames = new ArrayList<>();
        String[] formatValue= getResources().getStringArray(R.array.audio_format_title);
        for(int i=0;i<formatValue.length;i++){
            formatNames.add(formatValue[i]);
        }
        return formatNames ;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.openPermission.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // The button does nothing once permission is held.
                if (!viewModel.hasPermission.get()) {
                    toRequestPermissions();
                }
            }
        });
        //条目点击之后的数据跳转
        viewModel.itemClickEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel featuresViewModel) {
                // If more than one flag is true, only the first match in this chain runs.
                if (isAddBackGroundMusic){
                    RouteUtil.navigate("/shimu/VideoAddMusicActivity","chosePath", featuresViewModel.chosePath.get());

                } else if (featuresPath){
                    // Returns the path to whichever page listens on "featuresChosePath", then
                    // closes this page.
                    LiveDataBus.get().with("featuresChosePath",String.class).postValue(featuresViewModel.chosePath.get());
                    finish();
                }else if (isCompression) {
                    RouteUtil.navigate("/shimu/VideoCompressionActivity", "chosePath", featuresViewModel.chosePath.get());
                }else if (isExtract){

                // Kept in the field because the format dialog's listener starts extraction on it
                // after the user picks a format.
                chosenPath = featuresViewModel.chosePath.get();
                audioConversionDialog.setSelected(null);
                audioConversionDialog.show();
                } else {
                    RouteUtil.navigate("/shimu/VideoDetailActivity","chosePath", featuresViewModel.chosePath.get());

                }

            }
        });
        // Any value posted on this bus key closes this page, until onDestroy removes the observer.
        LiveDataBus.get().with("updateSuceess", String.class).observeForever(updateObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                finish();
            }
        });
        viewModel.refreshEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel featuresViewModel) {
                featuresViewModel.refresh();
            }
        });
        viewModel.pickVideoEvent.observe(this, new Observer<FeaturesViewModel>() {
            @Override
            public void onChanged(@Nullable FeaturesViewModel featuresViewModel) {
                startVideoPicker() ;
            }
        });
    }

    /**
     * Request code 1 is the one onActivityResult matches.
     */
    private void startVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
        // observeForever is not tied to this activity's lifecycle, so without this removal the
        // observer would still call finish() after destroy.
        LiveDataBus.get().with("updateSuceess", String.class).removeObserver(updateObserver);
    }
    @Override
    public boolean isShowBannerAd() {
        // Banner ads follow a stored flag, and default to off when the key is absent.
        return (boolean) SpUtils.get("musicEractBannerAd",false);
    }
    @Override
    public boolean isShowNativeAd() {
        return false;
    }
    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }
    @Override
    public void onStimulateSuccessCall() {
    }
    @Override
    public void onStimulateSuccessDissmissCall() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            LogUtils.log("uri--->", uri);
            // Converted to a file path because the routes and FFmpeg take path strings, not URIs.
            String dataString = getRealFilePath(this,uri);
            if (isAddBackGroundMusic){
                RouteUtil.navigate("/shimu/VideoAddMusicActivity","chosePath", dataString);

            }else if (featuresPath){
                LiveDataBus.get().with("featuresChosePath",String.class).postValue(dataString);
                finish();
            }else if (isCompression) {
                RouteUtil.navigate("/shimu/VideoCompressionActivity","chosePath", dataString);

            }  else if (isExtract){
                chosenPath = dataString;
                audioConversionDialog.setSelected(null);
                audioConversionDialog.show();
            } else {
                RouteUtil.navigate("/shimu/VideoDetailActivity","chosePath", dataString);
            }

        }
    }

    /**
     * Gets a path from a URI: null gives null; no scheme or a file scheme gives the URI path; a
     * content scheme gives the first row's DATA column. If that is still empty, a path is built
     * from the URI's last segment: for example, ".../media/42" gives "/42", checked under the
     * public Pictures folder, and otherwise placed under the app's own Pictures folder, whether or
     * not that file exists.
     */
    public String getRealFilePath(Context context, Uri uri) {
        String data = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row or column was found.
                    cursor.close();
                }
            }
            if (TextUtils.isEmpty(data) && uri != null) {
                String url = uri.toString();
                // The name keeps its leading slash, but File(parent, child) still places it inside
                // the directory.
                String imgName = url.substring(url.lastIndexOf("/"));
                // 先判断文件是否保存在外部存储中
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File destFile = new File(file, imgName);
                if (destFile.exists()) {
                    data = destFile.getAbsolutePath();
                } else { // 否则使用应用专属的外部存储目录
                    data = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgName).getAbsolutePath();
                }
            }
        }
        return data;
    }
    /**
     * The output is the generated path plus "." and the format, e.g. format "mp3" gives
     * "<path>.mp3". An empty format, mp3, flac or wav re-encodes; any other format copies the
     * audio stream.
     */
    private void startAudioExtraction(String chosenPath) {
        //输出路径
        outputPath = OutputPathUtils.getOutputPath(OutputPathUtils.CommandType.AUDIO_EXTRACTION
                , false, chosenPath) + "." + viewModel.audioFormat.get();
        // A file with whitespace in its path is renamed with spaces removed from its name, and
        // extraction uses the new path.
        if (containSpace(chosenPath)) {
            // Only space characters are stripped from the file name, e.g. "/sdcard/My Clip.mp4"
            // becomes "/sdcard/MyClip.mp4" in the same folder.
            FileUtils.renameFile(chosenPath,new File(chosenPath).getName().replace(" ",""));
            String path = new File(FileUtils.getFileByPath(chosenPath).getParent()+File.separator+new File(chosenPath).getName().replace(" ","")).getPath();
            // Scans both the old and new paths so the media index follows the rename; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{chosenPath, path},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        /**
                         * 扫描完成后的回调方法
                         * @param path 被扫描完成的文件路径
                         * @param uri 被扫描完成的文件Uri
                         */
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // Only the parameter is reassigned, so FFmpeg reads the renamed file while the
            // chosenPath field keeps the old path.
            chosenPath = path;
        }
        // Dismissed in onFFmpegSucceed or onFFmpegFailed.
        loadingDialog.show();
        String[] cmd;
        if (TextUtils.isEmpty(viewModel.audioFormat.get()) || "mp3".equalsIgnoreCase(viewModel.audioFormat.get())||
                "flac".equalsIgnoreCase(viewModel.audioFormat.get()) || "wav".equalsIgnoreCase(viewModel.audioFormat.get())){
            //格式未定或需要重新编码
             cmd = extractMp3Audio(chosenPath, outputPath);
        }else {
            //直接拷贝音频流
             cmd = extractAudio(chosenPath, outputPath);
        }
        FFmpegTask extractTask = new FFmpegTask();
        // This activity gets the start, progress, success and failure callbacks.
        extractTask.setCallback(this);
        extractTask.execute(cmd);
    }

    /**
     * True if any whitespace (space, tab, line break) occurs anywhere; an empty sequence gives
     * false.
     */
    public boolean containSpace(CharSequence charSequence) {
        return Pattern.compile("\\s+").matcher(charSequence).find();
    }

    public String[] extractAudio(String videoPath, String outputPath) {
        // One argument each, so a path may contain spaces. "-acodec copy" copies the audio stream
        // without re-encoding, and "-vn" drops the video, so the output extension must suit the
        // source audio codec.
        return new String[]{"-i", videoPath, "-acodec", "copy", "-vn", outputPath};
    }

    /**
     * With no codec options, FFmpeg picks the encoders from the output extension, so the audio is
     * re-encoded to the chosen format.
     */
    public String[] extractMp3Audio(String videoPath, String outputPath) {
        return new String[]{"-i", videoPath, outputPath};
    }

    @Override
    public void onFFmpegStart() {
    }

    @Override
    public void onFFmpegSucceed(String message) {
        // Skips the dismiss when the page is already closing.
        if (!VideoListActivity.this.isFinishing()) {
            loadingDialog.dismiss();
        }
        // Opens the audition page on the new file, then closes this page.
        RouteUtil.navigate("/shimu/AuditionActivity","chosePath",outputPath);
        finish();
    }

    @Override
    public void onFFmpegFailed(String message) {
        ToastUtils.show("当前格式不支持转换");
        // Deletes a partial output so a failed run leaves no file behind; the error message is
        // only logged when no output exists.
        if (FileUtils.isFileExists(outputPath)){
            FileUtils.deleteFile(outputPath);
            loadingDialog.dismiss();
        }else {
            loadingDialog.dismiss();
            LogUtils.log("er--->",message);
        }
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
        // Progress is only logged; the loading dialog shows no percentage.
        LogUtils.log("er--->",progress);
    }

    public void onFFmpegCancel() {
    }
}
