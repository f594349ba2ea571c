/*
 * Runs the merge screen on real tones. Before each test, three files of one, two and three seconds
 * are written under Music. open routes to the screen through ARouter with their paths joined by
 * commas and builds it from the started intent. runAction taps the action button, waits until the
 * screen finishes and returns the single output file. The tests check merged and mixed lengths,
 * reordering by dragging, playback on tap, observer removal on destroy, and the toast shown for a
 * missing input.
 */
package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.TestMedia;
import com.velvotor.videoparsemusic.bean.FileItem;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {
    /**
     * t1, t2 and t3, lasting 1, 2 and 3 s.
     */
    private final File[] inputs = new File[3];
    /**
     * Kept so tests can drive later lifecycle steps such as stop and destroy.
     */
    private ActivityController<MergeActivity> controller;

    @Before
    public void makeOneTwoAndThreeSeconds() throws Exception {
        for (int i = 0; i < 3; i++) {
            inputs[i] = TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "Music/t" + (i + 1) + ".mp3"), i + 1);
        }
    }

    @Test
    public void mergeTakesFilesFromAFolderWithSpaces() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Replaces the inputs with tones in a folder whose name holds a space.
            inputs[i] = TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "My Music/t" + (i + 1) + ".mp3"), i + 1);
        }
        // 1 + 2 + 3 = 6 s, within 0.3 s.
        assertEquals(6.0, TestMedia.seconds(runAction(open(false), OutputPathUtils.CommandType.MERGE_AUDIO)), 0.3);
    }

    @Test
    public void aDestroyedScreenNoLongerListensForUpdates() {
        open(false);
        controller.destroy();
        // Destroy must remove the screen's observer on updateSuceess.
        assertFalse(LiveDataBus.get().with("updateSuceess", String.class).hasObservers());
    }

    private MergeActivity open(boolean isRemax) {
        ARouter.getInstance().build("/shimu/MergeActivity")
                .withString("chosePath", inputs[0] + "," + inputs[1] + "," + inputs[2])
                .withBoolean("isRemax", isRemax).navigation();
        // Navigation only records the intent here; the screen is built from it below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MergeActivity.class, intent).setup();
        MergeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File runAction(final MergeActivity activity, OutputPathUtils.CommandType type) throws Exception {
        activity.findViewById(R.id.actionButton).performClick();
        TestMedia.idleUntil(activity::isFinishing);
        // After the action, no file stays listed under cut outputs, and exactly one output of the
        // requested type is listed.
        assertEquals(0, OutputPathUtils.listOutputs(OutputPathUtils.CommandType.CUT_AUDIO).size());
        List<FileItem> outputs = OutputPathUtils.listOutputs(type);
        assertEquals(1, outputs.size());
        return new File(outputs.get(0).getPath());
    }

    @Test
    public void mergeJoinsTheFilesInTheDraggedOrder() throws Exception {
        MergeActivity activity = open(false);
        // Opening shows a dialog with this title.
        assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("合并音频", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        // long press on the first row, drag it over two rows to the end, one frame every 16 ms
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press 100 ms past the long-press timeout so the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Moves 8 px per 16 ms frame until 2.5 row heights below the start. With 100 px rows, that
        // runs from 50 to 300, about 32 moves, ending at the bottom edge of the third row, so the
        // first row ends last.
        for (float to = y + 2.5f * first.getHeight(); y < to; y += 8) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // One second lets the drop animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AudioUpdateViewModel model = ViewModelProviders.of(activity).get(AudioUpdateViewModel.class);
        String[] order = {"t2", "t3", "t1"};
        for (int i = 0; i < 3; i++) {
            String name = order[i] + ".mp3";
            assertEquals(name, ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.nameText)).getText().toString());
            // The view model's audioList must follow the drag, not only the adapter.
            assertEquals(name, model.audioList.get(i).musicFile.getName());
        }

        assertEquals(6.0, TestMedia.seconds(runAction(activity, OutputPathUtils.CommandType.MERGE_AUDIO)), 0.3);
        for (int i = 0; i < 3; i++) {
            // pathList holds one path per input in the dragged order, each named cut_ plus the
            // input name.
            assertTrue(new File(model.pathList.get(i)).getName().startsWith("cut_" + order[i] + "_"));
        }
    }

    @Test
    public void mixLastsAsLongAsTheLongest() throws Exception {
        MergeActivity activity = open(true);
        assertEquals(activity.getString(R.string.remax_title), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        // A mix lasts as long as its longest input, 3 s.
        assertEquals(3.0, TestMedia.seconds(runAction(activity, OutputPathUtils.CommandType.MIX_AUDIO)), 0.3);
    }

    @Test
    public void tappingARowStopsWhatPlaysAndPlaysIt() {
        MergeActivity activity = open(false);
        final List<String> posted = new ArrayList<>();
        // Collects each message posted on the stop channel.
        LiveDataBus.get().with("stop", String.class).observeForever(posted::add);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap posts stop exactly once before playing.
        assertEquals(Arrays.asList("stop"), posted);
        assertEquals(DataSource.toDataSource(inputs[1].getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        controller.stop();
        // Stopping the screen brings the player to END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aDeletedInputStopsWithTheToast() throws Exception {
        MergeActivity activity = open(false);
        // Deleting the second input after opening makes the action fail.
        assertTrue(inputs[1].delete());
        activity.findViewById(R.id.actionButton).performClick();
        TestMedia.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件格式不支持,请联系客服", ShadowToast.getTextOfLatestToast());
        // No merge output is listed after the failure.
        assertEquals(0, OutputPathUtils.listOutputs(OutputPathUtils.CommandType.MERGE_AUDIO).size());
    }
}
