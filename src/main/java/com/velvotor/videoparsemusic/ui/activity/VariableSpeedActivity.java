/*
 * Plays an audio or video file at an adjustable speed and pitch, then exports a re-timed copy with
 * FFmpeg. initData takes filePath from ARouter injection and prepares a MediaPlayer
 * asynchronously. It also builds the output dialog and the cover rotation. initViewObservable
 * wires the position bar, play/pause, and the speed and pitch bars, which change the live preview
 * and the speedRate and pitchRate strings. A one-second timer copies the player position into the
 * bar, and ignoreSeek tells those updates apart from user drags. Saving checks login and free
 * uses, and the output dialog's confirm runs the FFmpeg command from audioVariableSpeed; on
 * success the file is media-scanned, an "updateSuceess" event is posted and the screen closes.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.ActivityVariableSpeedBinding;
import com.velvotor.videoparsemusic.dialog.OptionDialog;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.velvotor.videoparsemusic.viewmodel.VariableSpeedViewModel;
import com.mobile.ffmpeg.task.FFmpegCallback;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.xinqidian.adcommon.config.PrefKeys;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.base.BaseActivity;
import com.xinqidian.adcommon.dialog.ConfirmDialog;
import com.xinqidian.adcommon.util.LogUtils;
import com.xinqidian.adcommon.util.SpUtils;
import com.xinqidian.adcommon.util.ToastUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/shimu/VariableSpeedActivity")
public class VariableSpeedActivity extends BaseActivity<ActivityVariableSpeedBinding, VariableSpeedViewModel>
    implements FFmpegCallback {

    /**
     * Null until initData creates it, and null again after onDestroy; the control listeners call
     * it without a null check.
     */
    private MediaPlayer mediaPlayer;
    private ObjectAnimator rotateAnimator;
    private OptionDialog optionDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set to true just before the code moves the position bar itself, so the next
     * onProgressChanged skips seekTo; that call clears it again.
     */
    private boolean ignoreSeek = true;
    /**
     * Last position shown on the bar, in whole seconds, or -1 once playback has completed, which
     * tells switchPlayStatus to rewind the bar on the next start.
     */
    private int playProgress = 0;
    /**
     * Runs progressTask on its own background thread; it is scheduled once in onPrepared and
     * cancelled in onDestroy.
     */
    private Timer progressTimer = new Timer();
    @Autowired
    String filePath;
    private ConfirmDialog vipDialog;
    private String outputPath;
    /** Closes this screen on any "updateSuceess" post; removed at destroy. */
    private Observer<String> updateObserver;

    /**
     * 进度定时任务
     */
    private TimerTask progressTask = new TimerTask() {
        // Runs on the timer thread, so the player read and the bar update are posted to the main
        // thread.
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // The bar shows the player's position, so it keeps step at any speed.
                        int position = mediaPlayer.getCurrentPosition() / 1000;
                        // The bar is written only when the second changes. With an unchanged
                        // value, setProgress fires no change event, so ignoreSeek would stay true
                        // and swallow the user's next drag.
                        if (position != binding.progressBar.getProgress()) {
                            ignoreSeek = true;
                            binding.progressBar.setProgress(playProgress = position);
                        }
                    }
                }
            });
        }
    };

    /**
     * 选择对话框监听
     */
    private OptionDialog.OptionDialogListener dialogListener = new OptionDialog.OptionDialogListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm(@NonNull String newName, @NonNull String newPath) {
            // The spinner stays up until onFFmpegSucceed or onFFmpegFailed dismisses it.
            loadingDialog.show();
            // 执行FFmpeg命令
            FFmpegTask ffmpegTask = new FFmpegTask();
            ffmpegTask.setCallback(VariableSpeedActivity.this);
            // audioVariableSpeed writes to a default path; the name and folder confirmed here
            // replace it.
            String[] command = audioVariableSpeed(filePath, speedRate, pitchRate);
            command[command.length - 1] = outputPath = newPath;
            // The array holds separate arguments: "-i" and the input, "-af" and the filter chain,
            // and the output path last.
            ffmpegTask.execute(command);
        }
    };
    /**
     * Kept as text because it is inserted into the filter string unchanged; the speed bar rewrites
     * it.
     */
    private String speedRate = "1.0";
    /**
     * A factor of 1 leaves pitch unchanged, giving asetrate=44100*1 in the filter.
     */
    private String pitchRate = "1";

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_variable_speed;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init();
        loadingDialog = new LoadingDialog(this);
        // 自动装载路由传递的参数
        ARouter.getInstance().inject(this);
        // Without the extra, the screen closes before any player, dialog or animator is built.
        // That is why onDestroy checks mediaPlayer for null.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show("未知错误,请稍后重试!");
            finish();
        } else {
            try {
                // setDataSource can throw IOException for an unreadable path; the catch below
                // closes the screen before the dialog and animator are created.
                mediaPlayer = new MediaPlayer();
                // 设置数据源
                mediaPlayer.setDataSource(filePath);
                // 不循环播放
                mediaPlayer.setLooping(false);
                // 保持唤醒
                mediaPlayer.setScreenOnWhilePlaying(true);
                // 设置流媒体类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(0.5f, 0.5f);
                // prepareAsync returns at once and this listener runs later on the main thread, by
                // which time rotateAnimator has been created below.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 准备完成
                        mp.start();
                        rotateAnimator.start();
                        viewModel.currentSecond.set(0);
                        // Durations are whole seconds, truncated: a 125,400 ms file shows 125 and
                        // the bar max is 125.
                        viewModel.durationSecond.set(mp.getDuration() / 1000);
                        viewModel.isPlaying.set(true);
                        binding.progressBar.setProgress(0);
                        // 进度以秒为单位
                        binding.progressBar.setMax(mp.getDuration() / 1000);
                        // The first tick comes one second after start, then one each second. A
                        // TimerTask can be scheduled only once, and this is the only place it is
                        // scheduled.
                        progressTimer.scheduleAtFixedRate(progressTask, 1000, 1000);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 播放完成
                        viewModel.isPlaying.set(false);
                        // Filling the bar to its max is a code change, so ignoreSeek keeps it from
                        // seeking. The -1 in playProgress marks the finished state for
                        // switchPlayStatus.
                        ignoreSeek = true;
                        binding.progressBar.setProgress(binding.progressBar.getMax());
                        playProgress = -1;
                        // ObjectAnimator.pause exists from API 19; older systems cancel instead,
                        // and a later start spins again from 0 degrees.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            rotateAnimator.pause();
                        } else {
                            rotateAnimator.cancel();
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        ToastUtils.show("播放出现问题了!");
                        // Returning false lets MediaPlayer call the completion listener as well,
                        // so the UI drops to its stopped state.
                        return false;
                    }
                });
                // Nothing is played until onPrepared fires.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // Returning here skips building optionDialog and rotateAnimator, which the rest of
                // the screen expects.
                ToastUtils.show("无法播放该文件!");
                finish();
                return;
            }
            // 获取输出文件相关信息
            optionDialog =
                OptionDialog.create(this, OutputPathUtils.getOutputPath(OutputPathUtils.CommandType.VARIABLE_SPEED,
                    false,
                    filePath)).setListener(dialogListener);
            // One full turn every 8 seconds at a constant rate, repeated without end; started in
            // onPrepared.
            rotateAnimator = ObjectAnimator.ofFloat(binding.cover, "rotation", 0f, 360f);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        }
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // observeForever is not tied to the lifecycle, so onDestroy removes it. Any "updateSuceess"
        // post, including the one this activity sends after a successful export, closes it.
        LiveDataBus.get().with("updateSuceess", String.class).observeForever(updateObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String updateSuceess) {
                onUpdateSuccess(updateSuceess);
            }

            public void onUpdateSuccess(@Nullable String updateSuceess) {
                finish();
            }
        });
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true only pauses, and does nothing if playback is already paused.
                switchPlayStatus(true);
                // 判断是否登录
                if (!SpUtils.isLogin()) {
                    //跳转登录页面
                    RouteUtil.navigate("/shimu/LoginActivity");
                } else {
                    // 判断是否是会员,或者可以免费使用的次数
                    int hasFree = (int) SpUtils.get(PrefKeys.USE_COUNT, 1);
                    // USE_COUNT defaults to 1, so a new user has one free export. A VIP also takes
                    // the else branch below, which decrements the count too.
                    if (!SpUtils.isVip() && hasFree <= 0) {
                        // 展示广告或者跳转购买VIP页面
                        boolean canSeeVideo = (boolean) SpUtils.get("musicEractCanSeeVideo", true);
                        // 展示dialog提示用户充值会员获得更多权益
                        if (vipDialog == null) {
                            // The dialog is built once and then reused, so the canSeeVideo value
                            // read at that first build fixes its buttons.
                            if (canSeeVideo) {
                                vipDialog = new ConfirmDialog(VariableSpeedActivity.this, "您的免费使用次数已用完," +
                                    "您可以成为高级用户无限次使用或者观看视频领取奖励", "观看视频", "成为会员", "会员订阅")
                                    .setOnChoiceListener(new ConfirmDialog.ChoiceListener() {
                                        @Override
                                        public void onConfirm() {
                                            // 跳转到VIP页面
                                            RouteUtil.navigate("/shimu/VipActivity");
                                        }

                                        @Override
                                        public void onCancel() {
                                            // 展示激励视频广告
                                            showStimulateAd();
                                        }
                                    });
                            } else {
                                vipDialog = new ConfirmDialog(VariableSpeedActivity.this, "您的免费使用次数已用完," +
                                    "您可以成为高级用户无限次使用", "取消", "成为会员", "会员订阅")
                                    .setOnChoiceListener(new ConfirmDialog.ChoiceListener() {
                                        @Override
                                        public void onConfirm() {
                                            RouteUtil.navigate("/shimu/VipActivity");
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });

                            }

                        }
                        vipDialog.show();
                    } else {
                        // 更新剩余免费次数
                        SpUtils.put(PrefKeys.USE_COUNT, --hasFree);
                        // The export itself starts from dialogListener.onConfirm; the free use is
                        // spent when the dialog opens, even if it is then cancelled.
                        if (optionDialog != null && !optionDialog.isShowing()) {
                            optionDialog.show();
                        }
                    }
                }
            }
        });
        binding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // currentSecond follows every change, from the timer and from the user.
                viewModel.currentSecond.set(progress);
                // 判断是否忽略改变，以及手动拖动
                if (ignoreSeek) {
                    ignoreSeek = false;
                } else {
                    // Bar steps are seconds and seekTo takes milliseconds: step 42 seeks to 42000
                    // ms.
                    mediaPlayer.seekTo(progress * 1000);
                    playProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player pauses and a paused one starts.
                switchPlayStatus(viewModel.isPlaying.get());
            }
        });
        // Each step goes through speedBar.setProgress, so the speed listener below recomputes
        // speedRate and the preview.
        binding.speedDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = binding.speedBar.getProgress();
                if (progress > 0) {
                    binding.speedBar.setProgress(progress - 1);
                }
            }
        });
        binding.speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar step 0 gives 0.5, step 5 gives 1.0, and each step adds 0.1. The formatted
                // string, with a decimal point in any locale, is reused as the atempo value when
                // exporting.
                speedRate = String.format(Locale.US, "%.1f", progress * 0.1f + 0.5f);
                binding.speedText.setText("x " + speedRate);
                // MediaPlayer.setPlaybackParams exists from API 23; on older systems only the
                // export uses the new speed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    float speed = progress * 0.1f + 0.5f;
                    try {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                        // A nonzero speed set through setPlaybackParams restarts a paused
                        // MediaPlayer, so the flag is set to match. If the call throws, for
                        // example before the player is prepared, the preview stays as it was while
                        // speedRate still goes to the export.
                        viewModel.isPlaying.set(true);
                    } catch (Exception e) {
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
        binding.speedUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = binding.speedBar.getProgress();
                // The upper bound comes from the bar's max in the layout, so this button never
                // goes past the top speed.
                if (progress < binding.speedBar.getMax()) {
                    binding.speedBar.setProgress(progress + 1);
                }
            }
        });
        binding.pitchDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = binding.pitchBar.getProgress();
                if (progress > 0) {
                    binding.pitchBar.setProgress(progress - 1);
                }
            }
        });
        binding.pitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each bar step is half a semitone, and step 24 is the unchanged pitch. Step 0
                // gives -12, and step 26 gives +1.0, whose factor 2^(1/12) rounds to "1.06".
                float semitone = progress * 0.5f - 12;
                // The pitch factor of the semitones, 2^(semitone/12): -12 gives 0.5 and +12 gives
                // 2.0. Rounded to two decimals, with a decimal point in any locale.
                pitchRate = String.format(Locale.US, "%.2f", Math.pow(2, semitone / 12));
                // The label uses the default locale, unlike pitchRate, and a leading "+" is added
                // for zero and above.
                binding.pitchText.setText((semitone >= 0 ? "+" : "") + String.format("%.1f", semitone));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The preview uses the rounded pitchRate, so what is heard matches the
                        // factor sent to FFmpeg.
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setPitch(Float.parseFloat(pitchRate)));
                    } catch (Exception e) {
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
        binding.pitchUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = binding.pitchBar.getProgress();
                if (progress < binding.pitchBar.getMax()) {
                    // Bounded by the pitch bar's max; the pitch listener then updates pitchRate
                    // and the preview.
                    binding.pitchBar.setProgress(progress + 1);
                }
            }
        });
    }

    /**
     * 切换播放状态
     *
     * @param pauseOnly true-只暂停 false-只播放
     */
    public void switchPlayStatus(boolean pauseOnly) {
        // With true, the player is paused only if it is playing; with false, it is started only if
        // it is paused. Each branch does nothing in the other state.
        if (pauseOnly) {
            if (viewModel.isPlaying.get()) {
                mediaPlayer.pause();
                viewModel.isPlaying.set(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotateAnimator.pause();
                } else {
                    rotateAnimator.cancel();
                }
            }
        } else {
            if (!viewModel.isPlaying.get()) {
                // After completion, MediaPlayer.start plays from the beginning, so the bar is
                // reset to 0 without triggering a seek.
                if (playProgress == -1) {
                    // 播放完成后重新播放
                    ignoreSeek = true;
                    binding.progressBar.setProgress(0);
                }
                mediaPlayer.start();
                viewModel.isPlaying.set(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    rotateAnimator.resume();
                } else {
                    rotateAnimator.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when the screen closed early because the path was empty. reset comes
        // before release, and the field is cleared afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops any further ticks; a tick already posted to the main thread skips itself once
        // mediaPlayer is null.
        progressTimer.cancel();
        progressTimer = null;
        // Needed because the observer was added with observeForever and would otherwise outlive
        // the activity.
        LiveDataBus.get().with("updateSuceess", String.class).removeObserver(updateObserver);
    }

    /**
     * 是否展示banner广告
     */
    @Override
    public boolean isShowBannerAd() {
        // This screen turns off banner, native and rewarded ads through the three flags below.
        return false;
    }

    /**
     * 是否展示信息流广告
     */
    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    /**
     * 是否展示激励广告
     */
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
    public void onFFmpegStart() {
    }

    @Override
    public void onFFmpegSucceed(String err) {
        // The parameter carries the task's output text even on success; here it is only logged.
        LogUtils.log("err--->", err);
        loadingDialog.dismiss();
        // 执行成功后扫描刷新相册并通知更新列表
        if (!TextUtils.isEmpty(outputPath)) {
            //更新相册
            MediaScannerConnection.scanFile(this, new String[]{outputPath}, null
                , new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Every observer of this key receives the post, including this activity's
                        // own, which also calls finish.
                        LiveDataBus.get().with("updateSuceess", String.class).postValue("updateSuceess");
                        finish();
                    }
                });
        }
    }

    @Override
    public void onFFmpegFailed(String err) {
        LogUtils.log("err--->", err);
        // 提示执行失败
        loadingDialog.dismiss();
        // The screen stays open, so settings can be changed and the export tried again.
        ToastUtils.show("文件格式不支持,请联系客服");
    }

    @Override
    public void onFFmpegProgress(Integer progress) {

    }

    public void onFFmpegCancel() {

    }

    @SuppressLint("DefaultLocale")
    public String[] audioVariableSpeed(String filePath, String speedRate, String pitchRate) {
        // The input is resampled to 44100 Hz first, whatever its rate; asetrate then multiplies
        // that rate by pitchRate, which changes pitch and tempo together. An atempo of
        // 1/pitchRate undoes the tempo part, then a second atempo applies speedRate. For pitch 1.5
        // and speed 1.2: asetrate 66150, resample to 44100, atempo 0.67, then atempo 1.2. If
        // pitchRate does not parse, speedRate is used instead.
        String realSpeedRate;
        try {
            // The atempo that cancels the asetrate tempo change is 1/pitch to two decimals: pitch
            // "2.00" gives "0.50", and pitch "0.50" gives "2.00".
            realSpeedRate = String.format(Locale.US, "%.2f", 1.0f / Float.parseFloat(pitchRate));
        } catch (Exception e) {
            realSpeedRate = speedRate;
        }
        // 输出路径
        outputPath = OutputPathUtils.getOutputPath(OutputPathUtils.CommandType.VARIABLE_SPEED, false, filePath);
        LogUtils.log("sir--->", speedRate + "--->" + pitchRate);
        // 校验两个参数是否为合法数字
        Float.parseFloat(speedRate);
        Float.parseFloat(pitchRate);
        String command =
            "aresample=44100, asetrate=" + "44100*" + pitchRate + ", aresample=44100, atempo=" + realSpeedRate + ", atempo=" +
                speedRate;
        // The filter chain is one argument after "-af", so its commas and spaces reach FFmpeg
        // unsplit.
        return new String[]{"-i", filePath, "-af", command, outputPath};
    }
}
