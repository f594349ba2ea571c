/*
 * Previews an audio file and exports a chosen time range, either keeping only that range or
 * removing it, with optional speed and pitch changes. A MediaPlayer plays the file while a
 * main-thread Handler counts 20 ms ticks into AudioEditView, and that view's scroll callbacks set
 * the selection. The next button builds FFmpeg argument arrays and chains FFmpegTask runs through
 * nested callbacks that share the path fields and the isSplitCut/isMerged flags. Each successful
 * chain ends in this activity's onFFmpegSucceed, which deletes intermediates, may apply speed and
 * pitch, and routes the result to the audition screen.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.ActivityCutAudioBinding;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.util.NumberFormatUtils;
import com.velvotor.videoparsemusic.util.TimeFormatUtils;
import com.velvotor.videoparsemusic.util.ViewMarginUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.velvotor.videoparsemusic.view.AudioEditView;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.viewmodel.AudioUpdateViewModel;
import com.mobile.ffmpeg.task.FFmpegCallback;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.base.BaseActivity;
import com.xinqidian.adcommon.util.LogUtils;
import com.xinqidian.adcommon.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

@Route(path = "/shimu/CutAudioActivity")
public class CutAudioActivity extends BaseActivity<ActivityCutAudioBinding, AudioUpdateViewModel> implements FFmpegCallback{
    /**
     * Holds the activity itself, used where a Context is needed, such as display metrics and media
     * scanning.
     */
    private Context context = this;
    /**
     * Parsed from the JSON "chosePath" extra. initData reads it right after injection, so the
     * launching intent is expected to carry it.
     */
    @Autowired
    FileItem audioFile;

    /**
     * Chooses the export mode. When true, the selection is removed and the parts before and after
     * it are kept. When false, only the selection is kept.
     */
    public boolean isDeleteNode;

    private String tag = getClass().getSimpleName();
    private AudioEditView audioEditView;
    private TextView startTimeView;
    private TextView endTimeView;
    private SeekBar voiceSeekBar;
    private ImageView playStatusView;
    private MediaPlayer mediaPlayer;
    private boolean isPlaying;
    /**
     * Selection start in ms, set by scroll callbacks and by updateTimeLabels. resumePlayback(true)
     * seeks here.
     */
    private int startPosition;
    /**
     * Estimated playback position in ms. It is advanced by progressRunnable ticks and reset by
     * seeks and completion, not read back from the player.
     */
    private int playPosition;
    private int duration;
    /**
     * Tick length in ms for both the Handler delay and the amount playPosition advances per tick.
     */
    private int progressIntervalMs = 20;
    private LoadingDialog loadingDialog;
    /**
     * Runs on the main looper so updateProgress touches the view on the UI thread. The message's
     * what field carries the position in ms.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            audioEditView.updateProgress(msg.what);
        }
    };
    /**
     * Path of the file handed to onFFmpegSucceed. Each cut branch sets it before its final task
     * finishes.
     */
    private String outputPath;
    /**
     * 变速
     */
    private String speedOutputPath;
    /**
     * 当前屏幕宽度
     */
    private int screenWidth;
    /**
     * 开始时间 毫秒
     */
    private int startMillis;
    /**
     * 结束时间 毫秒
     */
    private int endMillis;

    /**
     * Both rates are parsed to float in onFFmpegSucceed. Their defaults both equal 1.0f, so the
     * speed/pitch pass is skipped.
     */
    private String speedRate="1.0";
    private String pitchRate="1";
    private String endTimeText;
    private String defaultOutputPath="/storage/emulated/0/FFmpegCmd/Output/video/lp剪辑的音频.mp3";
    /**
     * First part of a delete-node export (0 to start). In the start-at-zero branch it keeps
     * cutPath but is never written.
     */
    private String firstPartPath;
    /**
     * Second part of a delete-node export (end to file length). It is deleted after a successful
     * merge.
     */
    private String secondPartPath;
    /**
     * True only when the first part is an intermediate that will be merged. onFFmpegSucceed then
     * deletes firstPartPath.
     */
    private boolean isSplitCut;
    /**
     * True once the concat run starts. onFFmpegSucceed then deletes secondPartPath.
     */
    private boolean isMerged;
    /**
     * Set when a space-free copy was made. A "canel" event is then posted after a successful
     * export and again at destroy.
     */
    private boolean isCopiedFile;
    /**
     * End label text captured at the moment next is pressed. Nested callbacks compare it with
     * endTimeText.
     */
    private String endTimeFormatted;
    /** Closes this screen on any "updateSuceess" post; removed at destroy. */
    private Observer<String> updateObserver;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_cut_audio;
    }

    @Override
    public int initVariableId() {
        return BR.baseViewModel;
    }

    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }

    @Override
    public void initData() {
        super.initData();
        // Resets the bar to a white status bar with dark icons, and lets the content fit around
        // system windows.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        loadingDialog=new LoadingDialog(CutAudioActivity.this);
        // Injection must come before the next lines, which read audioFile's name and path into the
        // view model.
        ARouter.getInstance().inject(this);
        viewModel.fileName.set(audioFile.getName());
        viewModel.filePath.set(audioFile.getPath());
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        screenWidth=metrics.widthPixels;
        // Views are looked up before preparePlayer, which updates playStatusView and relies on
        // audioEditView through the tick handler.
        initViews();
        preparePlayer(audioFile.getPath());
    }

    @Override
    public void initParam() {
        super.initParam();
        setIsWhite(false);
    }

    /**
     * Applies a selection given in ms. Values are truncated to whole seconds for the view model
     * and labels, so 65400 ms becomes 65. startMillis and endMillis are not changed here.
     */
    private void updateTimeLabels(int startMs,int endMs){
        startPosition=startMs;
        viewModel.startSecond.set(startPosition/1000);
        viewModel.endSecond.set(endMs/1000);
        viewModel.selectedEndSecond.set(endMs/1000);
        startTimeView.setText(TimeFormatUtils.secondsToTime(startMs/1000));
        endTimeView.setText(TimeFormatUtils.secondsToTime(endMs/1000));
    }

    private void initViews() {
        audioEditView=findViewById(R.id.audio_edit_view);
        startTimeView=findViewById(R.id.tv_start_time);
        endTimeView=findViewById(R.id.tv_end_time);
        voiceSeekBar=findViewById(R.id.seek_bar_voice);
        playStatusView=findViewById(R.id.img_play_status);
        // The tag holds the play state: "1" means playing and "0" means paused. preparePlayer,
        // resumePlayback and stopPlayback keep it in step with the icon.
        playStatusView.setTag("0");
        playStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals(playStatusView.getTag())){
                    stopPlayback();
                }else {
                    // Passing false resumes from wherever the player stopped, without seeking back
                    // to the selection start.
                    resumePlayback(false);
                }
            }
        });
        // onScroll fires as the selection handles move. onSeek fires when a point inside the
        // waveform is chosen.
        audioEditView.setOnScrollListener(new AudioEditView.OnScrollListener() {
            @Override
            public void onScroll(AudioEditView.ScrollInfo info) {
                try {
                    if(info!=null){
                        Log.d(tag, info.toString());
                        // The scroll start and end become both the cut bounds
                        // (startMillis/endMillis) and the displayed labels.
                        startPosition=info.getStartTime();
                        LogUtils.log("time-->",startPosition+"-->"+info.getEndTime());
                        startMillis=info.getStartTime();
                        endMillis=info.getEndTime();
                        viewModel.startSecond.set(startPosition/1000);
                        viewModel.endSecond.set(info.getEndTime()/1000);
                        viewModel.selectedEndSecond.set(info.getEndTime()/1000);
                        startTimeView.setText(TimeFormatUtils.secondsToTime(info.getStartTime()/1000));
                        endTimeView.setText(TimeFormatUtils.secondsToTime(info.getEndTime()/1000));
                        LogUtils.log("time-->",startPosition+"-->"+info.getStartX());
                        // Centres each label on its handle. For example, with startX 300 and a 100
                        // px label, left is 250. With a 1080 px screen, endX 900 and a 100 px
                        // label, right is 1080 - 900 - 50 - 50 = 80.
                        int left = (int) info.getStartX() - startTimeView.getWidth() / 2;
                        int right = (int) (screenWidth - info.getEndX() - endTimeView.getWidth() / 2)-50;
                        ViewMarginUtils.setMargins(startTimeView, left, 0, 0, 0);
                        ViewMarginUtils.setMargins(endTimeView, 0, 0, right, 0);
                        // A touch at the end handle pauses playback and rewinds both the estimate
                        // and the player to the selection start.
                        if(info.getTouchX()==info.getEndX()){
                            stopPlayback();
                            playPosition=info.getStartTime();
                            if(mediaPlayer!=null){
                                mediaPlayer.seekTo(info.getStartTime());
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSeek(AudioEditView.ScrollInfo info) {
                if(mediaPlayer!=null&&info!=null){
                    // The tick estimate is moved along with the player so the progress line jumps
                    // to the seek point.
                    mediaPlayer.seekTo(info.getSeekTime());
                    playPosition=info.getSeekTime();
                }
            }
        });
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress 0–100 to a volume factor, for example 50 to 0.5, applied equally
                // to both channels.
                float k = seekBar.getProgress() * 1.0f / 100;
                viewModel.volumeText.set(i+"%");
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(k, k);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.playSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    // Progress times 0.02 gives the preview speed, for example 50 to 1.0. An
                    // exception from setPlaybackParams is swallowed, so the preview keeps its old
                    // speed.
                    float k = seekBar.getProgress() * 0.02f;
                    viewModel.speedText.set("X" + NumberFormatUtils.format(k,1));
                    if (mediaPlayer != null) {
                        LogUtils.log("Speed-->",""+k);
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(k));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.deleteNodeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only records the mode. The next button reads it when building the FFmpeg chain.
                isDeleteNode=b;
                if(b){
                    ToastUtils.show("已选中删除节点,点击下一步将去掉原音频选中的节点");
                }else {
                    ToastUtils.show("已取消删除节点,点击下一步从原音频文件中裁剪选中的节点");
                }
            }
        });
        binding.nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label strings themselves go to FFmpeg as -ss and -to, so their text format
                // decides what FFmpeg receives.
                String startTime = startTimeView.getText().toString();
                String endTime = endTimeView.getText().toString();
                endTimeFormatted=endTime;
                LogUtils.log("data--->",startMillis+"--->"+endMillis+"--->"+audioFile.getPath());
                String outPath;
                // Playback is paused before cutting so the tick loop stops while FFmpeg runs.
                stopPlayback();
                // The full length is formatted the same way as the labels, so string equality
                // tells whether the end handle sits at the end of the file.
                endTimeText = millisToTime(duration);
                LogUtils.log("a--->", startTime+"---->"+endTime+"--->"+endTimeText);
                if (audioFile == null) {
                    ToastUtils.show("文件不存在");
                } else {
                    // A file with whitespace in its path is copied to a space-free name in the
                    // same directory, and FFmpeg reads that copy instead.
                    if(containSpace(audioFile.getPath())){
                        // Only the copy's file name is passed as the target. outPath below is
                        // built from the original's directory plus that name.
                        FileUtils.copyFile(audioFile.getPath(),audioFile.getName().replace(" ",""));
                        File afterFile = FileUtils.getFileByPath(audioFile.getPath());
                        outPath=new File(afterFile.getParent()+ File.separator+audioFile.getName().replace(" ","")).getPath();
                        // 指定我想要通知的文件,即那个文件被删除了,或者被创建了
                        MediaScannerConnection.scanFile(context, new String[]{audioFile.getPath(),outPath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        LogUtils.log("outpath--->",audioFile.getPath().trim()+"--->"+outPath);
                        isCopiedFile=true;
                    }else {
                        outPath=audioFile.getPath();
                    }
                    // Final destination for the keep-range and merge results, derived from the
                    // input path.
                    String cutPath = OutputPathUtils.createOutputPath(OutputPathUtils.CommandType.CUT_AUDIO,true,false,new String[]{outPath});
                    loadingDialog.show();
                    // Each run says anew which of its pieces are intermediates.
                    isSplitCut=false;
                    isMerged=false;
                    LogUtils.log("day--->",startTime+"--->"+endTimeFormatted+"--->"+endTimeText);
                    if(isDeleteNode){
                        // Preset for the start-at-zero branch. The other branch replaces it with a
                        // fresh path before cutting.
                        firstPartPath=cutPath;
                        // Starting at 00:00 means nothing comes before the selection, so only the
                        // end-to-length part is cut. If the end is also at the length, nothing
                        // would remain and the user is asked to move the handles.
                        if(startTime.equals("00:00")){
                            if(endTimeFormatted.equals(endTimeText)){
                                loadingDialog.dismiss();
                                ToastUtils.show("请滑动左右绿色滑块选择裁剪时间");
                            }else {
                                FFmpegTask ffmpegTask = new FFmpegTask();
                                ffmpegTask.setCallback(new FFmpegCallback() {
                                    @Override
                                    public void onFFmpegStart() {

                                    }

                                    @Override
                                    public void onFFmpegSucceed(String s) {
                                        // The single cut from end to length is the whole result.
                                        // isSplitCut and isMerged stay false, so nothing is
                                        // deleted afterwards.
                                        outputPath=secondPartPath;
                                        // The activity's callback runs the speed/pitch pass and
                                        // opens the result.
                                        CutAudioActivity.this.onFFmpegSucceed(s);
                                    }

                                    @Override
                                    public void onFFmpegFailed(String s) {
                                        loadingDialog.dismiss();
                                        ToastUtils.show("文件格式不支持,请联系客服");
                                    }

                                    @Override
                                    public void onFFmpegProgress(Integer integer) {

                                    }
                                });
                                secondPartPath = OutputPathUtils.createOutputPath(OutputPathUtils.CommandType.CUT_AUDIO,true,false,new String[]{outPath});
                                ffmpegTask.execute(cutAudio(outPath, endTimeFormatted, endTimeText,secondPartPath));
                            }
                        }else {
                            FFmpegTask ffmpegTask = new FFmpegTask();
                            String finalOutPath = outPath;
                            ffmpegTask.setCallback(new FFmpegCallback() {
                                @Override
                                public void onFFmpegStart() {

                                }

                                @Override
                                public void onFFmpegSucceed(String s) {
                                    LogUtils.log("err--->",s);
                                    LogUtils.log("time--->",endTimeFormatted+"--->"+endTimeText);
                                    // The end handle is at the file's end, so the part before the
                                    // start is the whole result and no merge is needed.
                                    if(endTimeFormatted.equals(endTimeText)){
                                        outputPath=firstPartPath;
                                        // The activity's callback runs the speed/pitch pass and
                                        // opens the result.
                                        CutAudioActivity.this.onFFmpegSucceed(s);
                                    }else {
                                        // Marks the first part as an intermediate before the
                                        // second cut runs. It is deleted only after the whole
                                        // chain succeeds.
                                        isSplitCut=true;
                                        FFmpegTask ffmpegTask3 = new FFmpegTask();
                                        ffmpegTask3.setCallback(new FFmpegCallback() {
                                            @Override
                                            public void onFFmpegStart() {

                                            }

                                            @Override
                                            public void onFFmpegSucceed(String s) {
                                                LogUtils.log("err--->","合并");
                                                isMerged=true;
                                                FFmpegTask ffmpegTask5 = new FFmpegTask();
                                                // The concat run reports to this activity, so its
                                                // success goes straight to the shared
                                                // post-processing with outputPath set just below.
                                                ffmpegTask5.setCallback(CutAudioActivity.this);
                                                outputPath=cutPath;
                                                ffmpegTask5.execute(concatAudio(firstPartPath,secondPartPath,outputPath));
                                            }

                                            @Override
                                            public void onFFmpegFailed(String s) {
                                                loadingDialog.dismiss();
                                                ToastUtils.show("文件格式不支持,请联系客服");
                                            }

                                            @Override
                                            public void onFFmpegProgress(Integer integer) {

                                            }
                                        });
                                        secondPartPath = OutputPathUtils.createOutputPath(OutputPathUtils.CommandType.CUT_AUDIO,true,false,new String[]{finalOutPath});
                                        ffmpegTask3.execute(cutAudio(finalOutPath,endTimeFormatted,endTimeText,secondPartPath));
                                    }
                                }

                                @Override
                                public void onFFmpegFailed(String s) {
                                    LogUtils.log("err--->",s);
                                    loadingDialog.dismiss();
                                    ToastUtils.show("文件格式不支持,请联系客服");
                                }

                                @Override
                                public void onFFmpegProgress(Integer integer) {
                                    LogUtils.log("err--->",integer);
                                }
                            });
                            // First step of a three-run chain: cut 0 to start here, then end to
                            // length, then concat both into cutPath.
                            firstPartPath = OutputPathUtils.createOutputPath(OutputPathUtils.CommandType.CUT_AUDIO,true,false,new String[]{outPath});
                            ffmpegTask.execute(cutAudio(outPath, "00:00", startTime, firstPartPath));
                        }
                    }else {
                        // Keep mode needs a selection smaller than the whole file. Unchanged
                        // labels (00:00 to full length) only prompt the user.
                        if(startTime.equals("00:00")&&endTime.equals(endTimeText)){
                            loadingDialog.dismiss();
                            ToastUtils.show("请滑动左右绿色滑块选择裁剪时间");
                        }else {
                            FFmpegTask ffmpegTask = new FFmpegTask();
                            // Keep mode is one cut from start to end, reporting directly to this
                            // activity.
                            outputPath = cutPath;
                            ffmpegTask.setCallback(CutAudioActivity.this);
                            ffmpegTask.execute(cutAudio(outPath, startTime, endTime, outputPath));
                        }
                    }
                }
            }
        });
        // observeForever is not tied to this activity's lifecycle, so onDestroy removes it. Any
        // "updateSuceess" event closes this screen.
        LiveDataBus.get().with("updateSuceess", String.class).observeForever(updateObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                handleUpdate(o);
            }

            public void handleUpdate(@Nullable String s) {
                CutAudioActivity.this.finish();
            }
        });

    }

    //判断String中是否放空格
    public boolean containSpace(CharSequence inputCharSeq)
    {
        // Matches any whitespace character, not just spaces. For example, "a b.mp3" or a name with
        // a tab returns true.
        return Pattern.compile("\\s+").matcher(inputCharSeq).find();
    }

    /**
     * ffmpeg -i 输入文件名 -ss 开始时间 -to 结束时间 输出文件
     */
    public String[] cutAudio(String path,String start,String end,String outPath){
        // One argument each, so a path with spaces stays whole.
        return new String[]{"-i", path, "-ss", start, "-to", end, outPath};
    }

    /**
     * ffmpeg -i 输入文件名 -acodec copy 输出文件
     */
    public String[] concatAudio(String inputPath1,String inputPath2,String outPath){
        // This uses FFmpeg's concat protocol, which joins the two files byte by byte and copies
        // the codec without re-encoding. Neither path may contain '|', which would break the input
        // list.
        return new String[]{"-i", "concat:" + inputPath1 + "|" + inputPath2, "-acodec", "copy", outPath};
    }
    /**
     * Reuses an existing player by stopping and resetting it. A new player starts at half volume,
     * matching no particular seek bar value.
     */
    private void preparePlayer(String path) {
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(0.5f,0.5f);
        }else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and playback starts right away; a file the player cannot
            // read closes the screen, as it has no length to cut against.
            mediaPlayer.prepare();
            // Playback begins as soon as prepare returns, so the screen opens already playing.
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("无法播放该文件!");
            finish();
            return;
        }
        // Registered after prepare has already returned, so it only applies if the player is
        // prepared again later.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                duration = mp.getDuration();
                audioEditView.setDuration(duration);
                LogUtils.log("maxTime--->",duration);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The ticks stop at the end; the next start plays from the beginning.
                stopPlayback();
                playPosition=0;
            }
        });
        // Marks the state as playing and restarts the tick loop. removeCallbacks first prevents
        // two loops, which would advance the estimate twice per interval.
        isPlaying = true;
        playStatusView.setTag("1");
        playStatusView.setImageResource(R.drawable.pause_icon);
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, progressIntervalMs);
    }

    /**
     * start comes before seekTo, so with isSeek true playback moves back to startPosition. Either
     * way the tick loop is restarted once.
     */
    private void resumePlayback(boolean isSeek) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (isSeek) {
                mediaPlayer.seekTo(startPosition);
            }
        }
        isPlaying = true;
        playStatusView.setTag("1");
        playStatusView.setImageResource(R.drawable.pause_icon);
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, progressIntervalMs);
    }

    private void pausePlayer(){
        // Clearing the flag ends the tick loop at its next run, because progressRunnable only
        // reposts itself while it is true.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void stopPlayback() {
        pausePlayer();
        playStatusView.setTag("0");
        playStatusView.setImageResource(R.drawable.play_icon);
    }

    /**
     * Nulling the field lets every later null check skip the released player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Advances the estimate by one interval per run. For example, 50 runs of 20 ms move
     * playPosition forward by 1000 ms.
     */
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            if (isPlaying && mediaPlayer != null) {
                playPosition+=progressIntervalMs;
                progressHandler.sendEmptyMessage(playPosition);
                progressHandler.postDelayed(this, progressIntervalMs);
            }
        }
    };

    @Override
    public void finish() {
        // After the screen is told to finish, playback is paused and the player released. This
        // also covers the early exit from preparePlayer.
        super.finish();
        stopPlayback();
        releasePlayer();
    }

    @Override
    public void onFFmpegStart() {
    }

    @Override
    public void onFFmpegSucceed(String err) {
        LogUtils.log("err--->",err);
        if(isCopiedFile){
            LiveDataBus.get().with("canel", String.class).postValue("canel");
        }
        if(isSplitCut){
            FileUtils.deleteFile(firstPartPath);
        }
        if(isMerged){
            FileUtils.deleteFile(secondPartPath);
        }
        LogUtils.log("biansu--->",speedRate+"--->"+pitchRate);
        // Both rates compare equal to 1.0 only at their neutral settings (speed progress 5, pitch
        // progress 24). The cut file then goes straight to the audition screen.
        if(Float.parseFloat(speedRate)==1.0f&&Float.parseFloat(pitchRate)==1.0f){
            loadingDialog.dismiss();
            RouteUtil.navigate("/shimu/AuditionActivity","chosePath",outputPath);
        }else {
                FFmpegTask ffmpegTask = new FFmpegTask();
                ffmpegTask.setCallback(new FFmpegCallback() {
                    @Override
                    public void onFFmpegStart() {

                    }

                    @Override
                    public void onFFmpegSucceed(String s) {
                        LogUtils.log("biansu--->",s);
                        loadingDialog.dismiss();
                        // The pre-speed cut is removed once the adjusted copy exists, and the copy
                        // becomes the routed result.
                        FileUtils.deleteFile(outputPath);
                        RouteUtil.navigate("/shimu/AuditionActivity","chosePath",speedOutputPath);
                    }

                    @Override
                    public void onFFmpegFailed(String s) {
                        LogUtils.log("biansu--->",s);
                        loadingDialog.dismiss();
                        ToastUtils.show("文件格式不支持,请联系客服");
                    }

                    @Override
                    public void onFFmpegProgress(Integer integer) {
                        LogUtils.log("biansu--->",integer);
                    }
                });
                ffmpegTask.execute(audioVariableSpeed(outputPath, speedRate, pitchRate));
        }
    }

    @Override
    public void onFFmpegFailed(String message) {
        loadingDialog.dismiss();
        ToastUtils.show("格式不支持,无法进行转换");
        LogUtils.log("err--->",message);
    }

    @Override
    public void onFFmpegProgress(Integer integer) {
    }

    /**
     * Only hides the loading dialog.
     */
    public void onFFmpegCancel() {
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the "canel" event when the screen goes away, whether or not an export ran.
        if(isCopiedFile){
            LiveDataBus.get().with("canel", String.class).postValue("canel");
        }
        LiveDataBus.get().with("updateSuceess", String.class).removeObserver(updateObserver);
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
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
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.startMinusEvent.observe(this, new Observer<AudioUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable AudioUpdateViewModel o) {
                refresh(o);
            }
            public void refresh(@Nullable AudioUpdateViewModel viewModel){
                updateTimeLabels(viewModel.startSecond.get()*1000,viewModel.endSecond.get()*1000);
            }
        });
        viewModel.startPlusEvent.observe(this, new Observer<AudioUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable AudioUpdateViewModel o) {
                refresh(o);
            }
            public void refresh(@Nullable AudioUpdateViewModel viewModel){
                updateTimeLabels(viewModel.startSecond.get()*1000,viewModel.endSecond.get()*1000);
            }
        });
        viewModel.endMinusEvent.observe(this, new Observer<AudioUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable AudioUpdateViewModel o) {
                refresh(o);
            }
            public void refresh(@Nullable AudioUpdateViewModel viewModel){
                updateTimeLabels(viewModel.startSecond.get()*1000,viewModel.endSecond.get()*1000);
            }
        });
        viewModel.endPlusEvent.observe(this, new Observer<AudioUpdateViewModel>() {
            @Override
            public void onChanged(@Nullable AudioUpdateViewModel o) {
                refresh(o);
            }
            public void refresh(@Nullable AudioUpdateViewModel viewModel){
                updateTimeLabels(viewModel.startSecond.get()*1000,viewModel.endSecond.get()*1000);
            }
        });
        // Speed and pitch controls are wired here, after the view model observers.
        initSpeedPitchControls();
    }

    /**
     * 毫秒转换为时间字符串
     * @param millis 时长（毫秒）
     * @return 格式化时间串
     */
    public String millisToTime(int millis){
        return TimeFormatUtils.secondsToTime(millis / 1000);
    }

    /**
     * 使用 ffmpeg 进行变调调速
     */
    @SuppressLint("DefaultLocale")
    public String[] audioVariableSpeed(String inputPath,String speed,String pitch){
        // The input is resampled to 44100 Hz first, whatever its rate.
        // Example: pitch 1.5 gives asetrate 66150, which raises both pitch and speed. The rate is
        // resampled back to 44100, atempo 0.67 restores the original tempo, and the last atempo
        // applies the chosen speed. If pitch does not parse, the speed value is used as the tempo
        // instead.
        String tempo;
        try {
            tempo = String.format(Locale.US, "%.2f",1 / Float.parseFloat(pitch));
        } catch (Exception e) {
            tempo = speed;
        }
        // The adjusted file gets its own generated path next to the input. onFFmpegSucceed reads
        // this field after the run.
        speedOutputPath=OutputPathUtils.createOutputPath(OutputPathUtils.CommandType.CUT_AUDIO,true,false,new String[]{inputPath});
        LogUtils.log("sir--->",speed+"--->"+pitch);
        Float.parseFloat(speed);
        Float.parseFloat(pitch);
        String filter = "aresample=44100, asetrate=44100*" + pitch + ", aresample=44100"
                + ", atempo=" + tempo + ", atempo=" + speed;
        return new String[]{"-i",inputPath,"-af",filter,speedOutputPath};
    }

    /**
     * The minus and plus buttons step their seek bar by one within 0 and max. Each step goes
     * through the bar's change listener, which updates the stored rate, the label and the live
     * preview.
     */
    private void initSpeedPitchControls() {
        binding.speedMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = binding.speedSeekBar.getProgress();
                if (i > 0) {
                    binding.speedSeekBar.setProgress(i - 1);
                }
            }
        });
        binding.speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i maps to 0.5 + 0.1·i, formatted to one decimal with a decimal point in
                // any locale. For example, i=5 gives "1.0" and i=15 gives "2.0".
                speedRate = String.format(Locale.US, "%.1f", i * 0.1f + 0.5f);
                binding.speedTextView.setText("x " + speedRate);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    float k = i * 0.1f + 0.5f;
                    try {
                        // The preview speed is changed live. Errors from setPlaybackParams are
                        // ignored, but speedRate is already stored for the export pass.
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(k));
                    } catch (Exception ignored) {

                    }
                } else {
                    ToastUtils.show("安卓6.0系统以下暂不支持实时调节音速");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.speedPlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = binding.speedSeekBar.getProgress();
                if (i < binding.speedSeekBar.getMax()) {
                    binding.speedSeekBar.setProgress(i + 1);
                }
            }
        });
        binding.pitchMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = binding.pitchSeekBar.getProgress();
                if (i > 0) {
                    binding.pitchSeekBar.setProgress(i - 1);
                }
            }
        });
        binding.pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i maps to an offset of -12 + 0.5·i semitones, and the rate is
                // 2^(offset/12). For example, i=0 gives 0.5, i=24 gives 1.0 and i=48 gives 2.0. The
                // rate is stored with two decimals and a decimal point in any locale.
                float p1 = -12f + i * 0.5f;
                pitchRate = String.format(Locale.US, "%.2f", Math.pow(2, p1 / 12));
                // The label shows semitones with a sign. For example, i=26 gives "+1.0" and i=20
                // gives "-2.0".
                binding.pitchTextView.setText((p1 >= 0 ? "+" : "") + String.format("%.1f", p1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The rounded rate string is parsed back, so the preview uses the same
                        // two-decimal value the export will use.
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setPitch(Float.parseFloat(pitchRate)));
                    } catch (Exception ignored) {

                    }
                } else {
                    ToastUtils.show("安卓6.0系统以下暂不支持实时调节音调");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.pitchPlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = binding.pitchSeekBar.getProgress();
                if (i < binding.pitchSeekBar.getMax()) {
                    binding.pitchSeekBar.setProgress(i + 1);
                }
            }
        });
    }
}
