package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.TestMedia;
import com.velvotor.videoparsemusic.adapter.ItemTouchHelperCallback;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.viewmodel.AudioUpdateViewModel;
import com.xinqidian.adcommon.bus.LiveDataBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {
    private final File[] inputs = new File[3];
    private ActivityController<MergeActivity> controller;

    @Before
    public void makeOneTwoAndThreeSeconds() throws Exception {
        for (int i = 0; i < 3; i++) {
            inputs[i] = TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "Music/t" + (i + 1) + ".mp3"), i + 1);
        }
    }

    private MergeActivity open(boolean isRemax) {
        ARouter.getInstance().build("/shimu/MergeActivity")
                .withString("chosePath", inputs[0] + "," + inputs[1] + "," + inputs[2])
                .withBoolean("isRemax", isRemax).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MergeActivity.class, intent).setup();
        MergeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File runAction(final MergeActivity activity, OutputPathUtils.CommandType type) throws Exception {
        activity.findViewById(R.id.actionButton).performClick();
        TestMedia.idleUntil(activity::isFinishing);
        assertEquals(0, OutputPathUtils.getOutputDir(OutputPathUtils.CommandType.CUT_AUDIO).list().length);
        File[] outputs = OutputPathUtils.getOutputDir(type).listFiles();
        assertEquals(1, outputs.length);
        return outputs[0];
    }

    @Test
    public void mergeJoinsTheFilesInTheDraggedOrder() throws Exception {
        MergeActivity activity = open(false);
        assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("合并音频", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        AudioUpdateViewModel model = ViewModelProviders.of(activity).get(AudioUpdateViewModel.class);
        new ItemTouchHelperCallback<>(model.audioList).onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t3.mp3", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameText)).getText().toString());

        assertEquals(6.0, TestMedia.seconds(runAction(activity, OutputPathUtils.CommandType.MERGE_AUDIO)), 0.3);
        assertTrue(new File(model.pathList.get(0)).getName().startsWith("t3_"));
    }

    @Test
    public void mixLastsAsLongAsTheLongest() throws Exception {
        MergeActivity activity = open(true);
        assertEquals(activity.getString(R.string.remax_title), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals(3.0, TestMedia.seconds(runAction(activity, OutputPathUtils.CommandType.MIX_AUDIO)), 0.3);
    }

    @Test
    public void tappingARowStopsWhatPlaysAndPlaysIt() {
        MergeActivity activity = open(false);
        final List<String> posted = new ArrayList<>();
        LiveDataBus.get().with("stop", String.class).observeForever(posted::add);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("stop"), posted);
        assertEquals(DataSource.toDataSource(inputs[1].getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        controller.stop();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aDeletedInputStopsWithTheToast() throws Exception {
        MergeActivity activity = open(false);
        assertTrue(inputs[1].delete());
        activity.findViewById(R.id.actionButton).performClick();
        TestMedia.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件格式不支持,请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OutputPathUtils.getOutputDir(OutputPathUtils.CommandType.MERGE_AUDIO).list().length);
    }
}
