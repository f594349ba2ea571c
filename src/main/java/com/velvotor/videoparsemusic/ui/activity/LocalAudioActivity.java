package com.velvotor.videoparsemusic.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mobile.ffmpeg.task.FFmpegCallback;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.databinding.ActivityLocalAudioBinding;
import com.velvotor.videoparsemusic.dialog.AudioConversionBottomSheetDialog;
import com.velvotor.videoparsemusic.ui.fragment.LocalAudioFragment;
import com.velvotor.videoparsemusic.ui.fragment.LocalCommonFragment;
import com.velvotor.videoparsemusic.ui.fragment.LocalFileFragment;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.velvotor.videoparsemusic.view.LoadingDialog;
import com.xinqidian.adcommon.base.BaseActivity;
import com.xinqidian.adcommon.base.BaseViewModel;
import com.xinqidian.adcommon.util.LogUtils;
import com.xinqidian.adcommon.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses local audio for an editing command: one tab per TabType and a storage browser. The
 * choice is kept across the tabs, and Next hands it to the command the screen was opened for.
 */
public class LocalAudioActivity extends BaseActivity<ActivityLocalAudioBinding, BaseViewModel> {
    /** Intent extra: the EntrySource the screen is opened for; cut when missing. */
    public static final String EXTRA_FROM = "from";
    private static final String[] TITLES = {"多媒体", "录音", "剪辑", "手机存储"};

    public enum EntrySource {
        FROM_CUT_AUDIO, FROM_MERGE_AUDIO, FROM_MIX_AUDIO, FROM_FORMAT_CONVERSION
    }

    /** What an audio tab lists: the media store's audio, the recordings, the app's own outputs. */
    public enum TabType {
        MULTIMEDIA, RECORDING, CLIP
    }

    public interface SelectionListener {
        /** removed is the file a tab unchose, added the one it chose; the other is null. */
        void onSelectionChanged(TabType type, FileItem removed, FileItem added);
    }

    private EntrySource from;
    private final List<LocalCommonFragment> tabs = new ArrayList<>();
    /** The chosen files in the order chosen; one at most unless merging or mixing. */
    private final List<FileItem> chosenFiles = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_local_audio;
    }

    @Override
    public int initVariableId() {
        return BR.baseViewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
        from = (EntrySource) getIntent().getSerializableExtra(EXTRA_FROM);
        if (from == null) {
            from = EntrySource.FROM_CUT_AUDIO;
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setup();
        for (TabType type : TabType.values()) {
            LocalAudioFragment tab = LocalAudioFragment.newInstance();
            tab.configure(from, type, selectionListener);
            tabs.add(tab);
        }
        LocalFileFragment browser = LocalFileFragment.newInstance();
        browser.configure(from, null, selectionListener);
        tabs.add(browser);
        // All tabs stay alive, so each keeps its list and choice while another is shown.
        binding.viewPager.setOffscreenPageLimit(tabs.size() - 1);
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /** Keeps chosenFiles in step with the tabs and shows the choice in every tab. */
    private final SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void onSelectionChanged(TabType type, FileItem removed, FileItem added) {
            if (removed != null) {
                unchoose(removed.getPath());
            }
            if (added != null) {
                if (from == EntrySource.FROM_MERGE_AUDIO || from == EntrySource.FROM_MIX_AUDIO) {
                    unchoose(added.getPath());
                } else {
                    chosenFiles.clear();
                }
                chosenFiles.add(added);
            }
            // Each tab gets its own copy, since the browser keeps the list it is given.
            for (LocalCommonFragment tab : tabs) {
                tab.onAudioListLoaded(new ArrayList<>(chosenFiles));
            }
        }
    };

    private void unchoose(String path) {
        for (Iterator<FileItem> it = chosenFiles.iterator(); it.hasNext(); ) {
            if (it.next().getPath().equals(path)) {
                it.remove();
            }
        }
    }

    /**
     * Cut gets the file as JSON, merge and mix the paths joined with "," (isRemax for mix), format
     * conversion opens the format sheet.
     */
    private void next() {
        if (chosenFiles.isEmpty()) {
            ToastUtils.show("请选择音频");
            return;
        }
        if (from == EntrySource.FROM_MERGE_AUDIO || from == EntrySource.FROM_MIX_AUDIO) {
            List<String> paths = new ArrayList<>();
            for (FileItem file : chosenFiles) {
                paths.add(file.getPath());
            }
            ARouter.getInstance().build("/shimu/MergeActivity")
                    .withString("chosePath", TextUtils.join(",", paths))
                    .withBoolean("isRemax", from == EntrySource.FROM_MIX_AUDIO)
                    .navigation();
        } else if (from == EntrySource.FROM_FORMAT_CONVERSION) {
            AudioConversionBottomSheetDialog dialog = AudioConversionBottomSheetDialog.create(this, conversionListener);
            dialog.setSelected(chosenFiles.get(0));
            dialog.show();
        } else {
            RouteUtil.navigate("/shimu/CutAudioActivity", "chosePath", new Gson().toJson(chosenFiles.get(0)));
        }
    }

    /** Converts the chosen file into the chosen format, then opens the result. */
    private final AudioConversionBottomSheetDialog.ConversionListener conversionListener = new AudioConversionBottomSheetDialog.ConversionListener() {
        @Override
        public void onConvert(String type, @NonNull FileItem selected) {
            final String outputPath = OutputPathUtils.getUniqueOutputPath(OutputPathUtils.CommandType.AUDIO_EXTRACTION,
                    false, selected.getPath()) + "." + type;
            loadingDialog.show();
            FFmpegTask task = new FFmpegTask();
            task.setCallback(new FFmpegCallback() {
                @Override
                public void onFFmpegStart() {
                }

                @Override
                public void onFFmpegSucceed(String message) {
                    loadingDialog.dismiss();
                    RouteUtil.navigate("/shimu/AuditionActivity", "chosePath", outputPath);
                    finish();
                }

                @Override
                public void onFFmpegFailed(String message) {
                    LogUtils.log("err--->", message);
                    loadingDialog.dismiss();
                    new File(outputPath).delete();
                    ToastUtils.show("当前格式不支持转换");
                }

                @Override
                public void onFFmpegProgress(Integer progress) {
                }
            });
            task.execute(new String[]{"-i", selected.getPath(), "-vn", outputPath});
        }
    };
}
