/*
 * Cuts, merges or mixes audio files with ffmpeg through FFmpegTask, then moves on to the audition
 * screen. initData injects chosePath and isRemax through ARouter, copies them into the view model
 * and makes the audio list reorderable by drag. Each processEvent then decides the step. While
 * cutFinished is false, the chosen file is trimmed between startTime and endTime, and the result
 * is added to pathList and mergedPaths. Once it is true, every path is checked to exist, then the
 * files are mixed (isRemax) or concatenated. On success the intermediate cuts are deleted,
 * AuditionActivity is opened with the output path and this screen finishes. outputPath is shared
 * state: it is set before each ffmpeg run and read in that run's callbacks.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.adapter.ItemTouchHelperCallback;
import com.velvotor.videoparsemusic.databinding.ActivityMergeBinding;
import com.velvotor.videoparsemusic.util.CommandBuilder;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.viewmodel.AudioUpdateViewModel;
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

@Route(path = "/shimu/MergeActivity")
public class MergeActivity extends BaseActivity<ActivityMergeBinding, AudioUpdateViewModel> {

    /**
     * Cut files made on this screen. After a successful merge or mix they are deleted, so only the
     * final output stays.
     */
    private List<String> mergedPaths = new ArrayList<>();
    /**
     * Set just before each ffmpeg run (by getRemax, by the merge branch or by the cut branch) and
     * read in that run's success or failure callback. A second run started before the first ends
     * would overwrite it.
     */
    private String outputPath;
    /**
     * Filled by MergeActivity$$ARouter$$Autowired only when ARouter.inject(this) runs.
     */
    @Autowired
    String chosePath;
    @Autowired
    boolean isRemax;

    private String mixOutputPath = "/storage/emulated/0/FFmpegCmd/Output/video/"+System.currentTimeMillis()+"混音的音频.mp3";
    private String mergeOutputPath = "/storage/emulated/0/FFmpegCmd/Output/video/"+System.currentTimeMillis()+"合并的音频.mp3";
    private String cutOutputPath = "/storage/emulated/0/FFmpegCmd/Output/video/"+System.currentTimeMillis()+"裁剪的音频.mp3";
    private LoadingDialog loadingDialog;
    /** Closes this screen on any "updateSuceess" post; removed at destroy. */
    private Observer<String> updateObserver;

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_merge;
    }

    @Override
    public int initVariableId() {
        return BR.baseViewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this).reset().statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        loadingDialog = new LoadingDialog(this);
        // The "tiqugenggai" preference defaults to true, so the long-press hint appears once and
        // the flag is then stored as false.
        if ((boolean) SpUtils.get("tiqugenggai", true)){
            new AlertDialog.Builder(this).setTitle("提示").setMessage("长按可以切换音频的位置哦").setPositiveButton("确认",null).show();
            SpUtils.put("tiqugenggai",false);
        }
        // Must run before the next two lines, or they copy a null chosePath and a false isRemax
        // into the view model.
        ARouter.getInstance().inject(this);
        viewModel.chosePath.set(chosePath);
        viewModel.isRemax.set(isRemax);
        if (isRemax){
            viewModel.title.set(getString(R.string.remax_title));
        }else {
            viewModel.title.set("合并音频");
        }
        viewModel.loadData();
        // The touch callback works on the view model's audioList, so drag moves act on that list.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(viewModel.audioList);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void onStimulateSuccessCall() {
    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.processEvent.observe(this, new Observer<AudioUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable AudioUpdateViewModel audioUpdateViewModel) {
                handleModel(audioUpdateViewModel);
            }

            public void handleModel(@Nullable AudioUpdateViewModel model) {
                // A null event only shows a generic error toast; no ffmpeg work starts.
                if (model==null){
                    ToastUtils.show("未知错误，请稍后重试!");
                }else {
                    if (model.cutFinished.get()){
                        // Every path must be non-empty and exist on disk. The first bad one shows
                        // a toast and stops the step before the loading dialog opens.
                        boolean isPass = true;
                        for (String path : model.pathList) {
                            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                                ToastUtils.show("文件不存在或已损坏!");
                                isPass = false;
                                break;
                            }
                        }
                        if (isPass){
                            loadingDialog.show();
                            // isRemax chooses the amix filter (tracks played together) over the
                            // concat filter (tracks played one after another).
                            if (model.isRemax.get()){
                                FFmpegTask ffmpegTask = new FFmpegTask();
                                ffmpegTask.setCallback(new FFmpegCallback() {
                                    @Override
                                    public void onFFmpegStart() {
                                    }

                                    @Override
                                    public void onFFmpegSucceed(String message) {
                                        LogUtils.log("err--->", message);
                                        // After a mix, cutIndex goes back to 0 and the
                                        // intermediate cuts are deleted before navigating. If
                                        // cutFinished is false at this point, the output is added
                                        // to pathList instead.
                                        if (viewModel.cutFinished
                                                .get()) {
                                            loadingDialog.dismiss();
                                            viewModel.cutIndex.set(0);
                                            if (mergedPaths != null && mergedPaths.size() > 0)
                                                for (String path : mergedPaths) {
                                                    FileUtils.deleteFile(path);
                                                }
                                            RouteUtil.navigate("/shimu/AuditionActivity","chosePath",outputPath);
                                            finish();
                                        } else {
                                            viewModel.pathList.add(outputPath);
                                            viewModel.refresh();
                                        }
                                    }

                                    @Override
                                    public void onFFmpegFailed(String message) {
                                        LogUtils.log("err--->", message);
                                        loadingDialog.dismiss();
                                        ToastUtils.show("文件格式不支持,请联系客服");
                                    }

                                    @Override
                                    public void onFFmpegProgress(Integer integer) {
                                    }
                                });

                                // getRemax sets outputPath as a side effect, before execute
                                // starts, so the callbacks above read the mix output path.
                                ffmpegTask.execute(getRemax(model.pathList));
                            }else {
                                // The source paths are passed in so that OutputPathUtils can
                                // derive the merge output name from them.
                                String[] sources = new String[model.pathList.size()];
                                model.pathList.toArray(sources);
                                outputPath = OutputPathUtils.getOutputPath(OutputPathUtils.CommandType.MERGE_AUDIO, false, sources);
                                FFmpegTask ffmpegTask = new FFmpegTask();
                                ffmpegTask.setCallback(new FFmpegCallback() {
                                    @Override
                                    public void onFFmpegStart() {
                                    }

                                    @Override
                                    public void onFFmpegSucceed(String message) {
                                        LogUtils.log("err--->", message);
                                        if (mergedPaths != null && mergedPaths.size() > 0)
                                            for (String path : mergedPaths) {
                                                boolean b = FileUtils.deleteFile(path);
                                                LogUtils.log("err--->", b);
                                            }
                                        loadingDialog.dismiss();
                                        RouteUtil.navigate("/shimu/AuditionActivity","chosePath",outputPath);
                                        finish();
                                    }

                                    @Override
                                    public void onFFmpegFailed(String message) {
                                        LogUtils.log("err--->", message);
                                        loadingDialog.dismiss();
                                        // The output file is removed on failure so that no partial
                                        // merge file is left behind.
                                        FileUtils.deleteFile(outputPath);
                                        ToastUtils.show("文件格式不支持,请联系客服");
                                    }

                                    @Override
                                    public void onFFmpegProgress(Integer integer) {
                                        LogUtils.log("err--->", integer);
                                    }
                                });
                                // getMerge receives the list in its current order, so the order of
                                // the reordered list is the playback order.
                                ffmpegTask.execute(getMerge(model.pathList,outputPath));
                            }
                        }
                    }else {
                        // The cut branch runs when cutFinished is false: it trims the chosen file
                        // to the model's start and end times.
                        loadingDialog.show();
                        FFmpegTask ffmpegTask = new FFmpegTask();
                        ffmpegTask.setCallback(new FFmpegCallback() {
                            @Override
                            public void onFFmpegStart() {
                            }

                            @Override
                            public void onFFmpegSucceed(String message) {
                                //处理裁剪单文件
                                if (viewModel.cutFinished != null) {
                                    if (viewModel.cutFinished
                                            .get()) {
                                        loadingDialog.dismiss();
                                        viewModel.cutIndex.set(0);
                                        RouteUtil.navigate("/shimu/AuditionActivity","chosePath",outputPath);
                                        finish();
                                    } else {
                                        // Added to pathList so it takes part in the later merge,
                                        // and to mergedPaths so it is deleted once the merge
                                        // succeeds.
                                        viewModel.pathList.add(outputPath);
                                        mergedPaths.add(outputPath);
                                        viewModel.refresh();
                                    }
                                }
                            }

                            @Override
                            public void onFFmpegFailed(String message) {
                                loadingDialog.dismiss();
                                ToastUtils.show("文件格式不支持,请联系客服");
                            }

                            @Override
                            public void onFFmpegProgress(Integer integer) {
                            }
                        });
                        // The path is read from the view model, not from the chosePath field, so a
                        // value the view model changed is what gets cut.
                        String path = viewModel.chosePath.get();
                        String outpath;
                        // A file with whitespace in its path is renamed with spaces dropped from
                        // its name only; for example "my song.mp3" becomes "mysong.mp3".
                        // Directory names are left as they are.
                        if (containSpace(path)) {
                            // Renames the file on disk before ffmpeg runs, and the command is
                            // built from the new name.
                            FileUtils.renameFile(path, new File(path).getName().replace(" ", ""));
                            //获得输出路径
                            File file = FileUtils.getFileByPath(path);
                            // Joins the parent directory with the name minus spaces; for example,
                            // "/music/my song.mp3" becomes "/music/mysong.mp3".
                            outpath = new File(file.getParent() + File.separator + new File(path).getName().replace(" ", "")).getPath();
                            // Both the old and the new path are scanned, so the media index drops
                            // the old entry and picks up the renamed file.
                            MediaScannerConnection.scanFile(MergeActivity.this, new String[]{path, outpath}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                            LogUtils.log("outpath--->", path + "--->" + outpath);
                            // A "canel" message is posted on LiveDataBus only when a rename took
                            // place.
                            LiveDataBus.get().with("canel", String.class).postValue("canel");
                        }else {
                            outpath = viewModel.chosePath.get();
                        }
                        // The cut output name is derived from the path after any rename.
                        outputPath = OutputPathUtils.getOutputPath(OutputPathUtils.CommandType.CUT_AUDIO, false, new String[]{outpath});
                        LogUtils.log("str--->", outputPath);
                        // The start and end times are handed to ffmpeg as is, as the -ss and -to
                        // values.
                        ffmpegTask.execute(cutAudio(outpath, model.startTime.get(), model.endTime.get(), outputPath));
                    }
                }
            }
        });
        // observeForever is not bound to this activity's lifecycle, so onDestroy removes it. Any
        // "updateSuceess" post finishes the activity.
        LiveDataBus.get().with("updateSuceess", String.class).observeForever(updateObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String ss) {
                onUpdateSuccess(ss);
            }

            public void onUpdateSuccess(@Nullable String str) {
                finish();
            }
        });
    }

    /**
     * Returns true if the input has any whitespace character, not only a space. A null input
     * throws a NullPointerException from Pattern.matcher.
     */
    public boolean containSpace(final CharSequence input) {
        return Pattern.compile("\\s+").matcher(input).find();
    }

    /**
     * 裁剪音频
     * -ss 开始时间 -to 结束时间
     */
    public String[] cutAudio(String inputPath, String startTime, String endTime, String outPath) {
        // One argument each, so a path with spaces stays whole: "-i a.mp3 -ss 00:00:05 -to
        // 00:00:10 out.mp3" is 7 arguments. -ss comes after -i, so ffmpeg decodes up to the start
        // point rather than seeking the input.
        return new String[]{"-i", inputPath, "-ss", startTime, "-to", endTime, outPath};
    }

    /**
     * 合并音频
     * 关键词concat
     */
    public String[] concatAudio(List<String> inputPaths, String outPath) {
        // A null or empty list gives null instead of a command array.
        if (inputPaths == null || 0 == inputPaths.size()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("concat:");
        for (String inputPath : inputPaths) {
            sb.append(inputPath).append("|");
        }
        // The substring drops the trailing "|". For example, ["a.mp3","b.mp3"] and "o.mp3" give
        // "-i concat:a.mp3|b.mp3 -acodec copy o.mp3", which is split on spaces into 5 arguments.
        String commandStr = String.format("-i %s -acodec copy %s",sb.substring(0, sb.length() - 1),outPath);
        return commandStr.split(" ");
    }

    /**
     * Each input becomes its own -i argument, and the concat filter takes stream 0 of each input.
     * For two inputs the filter is "[0:0][1:0] concat=n=2:v=0:a=1 [a]", which outputs audio only,
     * in list order, and -map sends it to outPath.
     */
    public String[] getMerge(List<String> inputPaths, String outPath) {
        CommandBuilder command = new CommandBuilder();
        StringBuilder str = new StringBuilder("");
        for (int i = 0; i < inputPaths.size(); i++) {
            command.append("-i");
            command.append(inputPaths.get(i));
            str.append("[" + i + ":0]");
        }
        str.append(" concat=n=" + inputPaths.size() + ":v=0:a=1 [a]");
        command.append("-filter_complex");
        command.append(str.toString());
        command.append("-map");
        command.append("[a]");
        command.append(outPath);
        return command.build();
    }

    /**
     * For three inputs: "amix=inputs=3:duration=longest:dropout_transition=3". The output lasts as
     * long as the longest input and is written as mp3 via -f. This method also sets outputPath. If
     * the mix path already exists, it falls back to a unique MIX_AUDIO path.
     */
    public String[] getRemax(List<String> remaxpaths) {
        CommandBuilder command = new CommandBuilder();
        for (String path : remaxpaths) {
            command.append("-i");
            command.append(path);
        }
        command.append("-filter_complex");
        // The dropout transition also uses the input count, so it grows as more inputs are added.
        command.append("amix=inputs=" + remaxpaths.size() + ":duration=longest:dropout_transition=" + remaxpaths.size());
        command.append("-f");
        command.append("mp3");
        String[] sources = new String[remaxpaths.size()];
        remaxpaths.toArray(sources);
        outputPath = OutputPathUtils.getOutputPath(OutputPathUtils.CommandType.MIX_AUDIO, false, sources);
        // Checks the path that was just computed, so an existing file is never written over.
        if (FileUtils.isFileExists(this.outputPath)) {
            outputPath = OutputPathUtils.getUniqueOutputPath(OutputPathUtils.CommandType.MIX_AUDIO, false, sources);
        }
        command.append(outputPath);
        return command.build();
    }

    @Override
    protected void onStop() {
        // viewModel.release() runs on every stop, including when the activity only moves to the
        // background, not just when it finishes.
        super.onStop();
        viewModel.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the same instance stored in updateObserver detaches the forever observer added
        // in initViewObservable.
        LiveDataBus.get().with("updateSuceess", String.class).removeObserver(updateObserver);
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

}
