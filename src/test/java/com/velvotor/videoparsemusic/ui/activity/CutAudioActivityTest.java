/*
 * Tests the audio cut screen on real ten-second tones made by TestMedia, opened through the
 * screen's route with a FileItem as JSON under "chosePath". The range is set either with the plus
 * and minus buttons or by dragging the handles on the edit view. Next runs the cut behind a
 * loading dialog; the tests idle the main looper until the dialog closes, then measure the single
 * file in the CUT_AUDIO outputs with ffprobe. Cases cover a plain cut, deleting the range, double
 * speed, a comma decimal locale, paths with spaces, an unreadable file and untouched handles.
 */
package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.TestMedia;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.xinqidian.adcommon.bus.LiveDataBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutAudioActivityTest {
    private File input;
    private CutAudioActivity activity;

    @Before
    public void openTenSecondsByRoute() throws Exception {
        // TestMedia.tone also registers the length with the shadow player and metadata reader,
        // which is how the screen sees ten seconds.
        input = TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"), 10);
        open(input);
    }

    /** Opens file by the screen's route. */
    private void open(File file) {
        // Robolectric only records the started intent, so the test takes it from the shadow
        // application and builds the activity from it itself.
        RouteUtil.navigate("/shimu/CutAudioActivity", "chosePath", new Gson().toJson(OutputPathUtils.toFileItem(file)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(CutAudioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Next with the range 2..5 s; the one file left in the cut folder. */
    private File nextOnTwoToFive() throws Exception {
        return nextFromToFive(2);
    }

    /** Next with the range start..5 s; the one file left in the cut folder. */
    private File nextFromToFive(int start) throws Exception {
        // Each plus click moves the start up one second and each minus click moves the end down
        // one second, so start clicks and five end clicks on a ten-second file give start..5, e.g.
        // 2 gives 00:02..00:05.
        click(R.id.startPlusView, start);
        click(R.id.endMinusView, 5);
        // The label check holds only for starts of 0 to 9 s.
        assertEquals("00:0" + start, text(R.id.tv_start_time));
        assertEquals("00:05", text(R.id.tv_end_time));
        click(R.id.nextView, 1);
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The cut finishes off the main thread; idleUntil keeps running the main looper, up to 30
        // s, until the dialog is dismissed.
        TestMedia.idleUntil(() -> !loading.isShowing());
        List<FileItem> outputs = OutputPathUtils.listOutputs(OutputPathUtils.CommandType.CUT_AUDIO);
        // Exactly one output means the cut wrote a single file.
        assertEquals(1, outputs.size());
        return new File(outputs.get(0).getPath());
    }

    @Test
    public void routeOpensTheFileWithTheWholeRangeAndPlays() {
        assertEquals("tone.mp3", text(R.id.fileNameText));
        assertEquals(input.getPath(), text(R.id.filePathText));
        assertEquals("00:00", text(R.id.tv_start_time));
        assertEquals("00:10", text(R.id.tv_end_time));
        // The tag flips from "1" to "0" on a tap of the play button.
        assertEquals("1", activity.findViewById(R.id.img_play_status).getTag());
        click(R.id.img_play_status, 1);
        assertEquals("0", activity.findViewById(R.id.img_play_status).getTag());
        ((SeekBar) activity.findViewById(R.id.seek_bar_voice)).setProgress(80);
        // Volume progress 80 shows as "80%" and speed progress 60 as "X1.2".
        assertEquals("80%", text(R.id.volumeText));
        ((SeekBar) activity.findViewById(R.id.playSpeedSeekBar)).setProgress(60);
        assertEquals("X1.2", text(R.id.speedText));
    }

    @Test
    public void draggingTheHandlesMovesTheLabels() {
        View edit = activity.findViewById(R.id.audio_edit_view);
        // Touches at 2% and 98% of the width grab the left and right handles; on ten seconds the
        // middle is 5 s and the middle plus a fifth of the width is 70%, 7 s.
        float left = edit.getWidth() * 0.02f;
        float middle = edit.getWidth() / 2f;
        float right = edit.getWidth() * 0.98f;
        drag(edit, left, middle);
        assertEquals("00:05", text(R.id.tv_start_time));
        drag(edit, right, middle + edit.getWidth() / 5f);
        assertEquals("00:07", text(R.id.tv_end_time));
    }

    private static void drag(View view, float from, float to) {
        // Down, move and up with rising event times form one drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void keepCutsTheRange() throws Exception {
        // The range 2..5 s gives 3 s; the 0.2 s tolerance allows for encoder padding. After
        // saving, no other screen is started.
        assertEquals(3.0, TestMedia.seconds(nextOnTwoToFive()), 0.2);
        // the listening screen is not in this program: no route, nothing started, no crash
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unreadableFileFails() throws Exception {
        // Overwriting the file after it opened keeps the registered length, so only the cut itself
        // meets bad data.
        Files.write(input.toPath(), "not audio".getBytes());
        click(R.id.startPlusView, 2);
        click(R.id.nextView, 1);
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestMedia.idleUntil(() -> !loading.isShowing());
        assertEquals("格式不支持,无法进行转换", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteNodeJoinsHeadAndTail() throws Exception {
        activity.findViewById(R.id.deleteNodeCheckBox).performClick();
        // With delete on, 2..5 s is removed from ten seconds, leaving 0..2 and 5..10: 2 + 5 = 7 s.
        assertEquals(7.0, TestMedia.seconds(nextOnTwoToFive()), 0.2);
    }

    @Test
    public void speedTwoHalvesTheCut() throws Exception {
        ((SeekBar) activity.findViewById(R.id.speedSeekBar)).setProgress(15);
        // Speed progress 15 reads "x 2.0", and the 3 s cut comes out at 1.5 s.
        assertEquals("x 2.0", text(R.id.speedTextView));
        assertEquals(1.5, TestMedia.seconds(nextOnTwoToFive()), 0.2);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void deletingFromTheStartAtDoubleSpeedInACommaDecimalLocaleHalvesTheTail() throws Exception {
        activity.findViewById(R.id.deleteNodeCheckBox).performClick();
        ((SeekBar) activity.findViewById(R.id.speedSeekBar)).setProgress(15);
        // Deleting 0..5 s leaves 5 s, and double speed halves it to 2.5 s, checked while the
        // default locale writes decimals with a comma.
        assertEquals(2.5, TestMedia.seconds(nextFromToFive(0)), 0.2);
    }

    @Test
    public void aFileInAFolderWithSpacesIsCutAndKept() throws Exception {
        File spaced = TestMedia.tone(new File(input.getParentFile(), "my songs/tone.mp3"), 10);
        open(spaced);
        assertEquals(3.0, TestMedia.seconds(nextOnTwoToFive()), 0.2);
        // The source keeps its full ten seconds, so the cut leaves the original untouched.
        assertEquals(10.0, TestMedia.seconds(spaced), 0.2);
    }

    @Test
    public void aPathWithSpacesIsCutFromACopyWithoutThem() throws Exception {
        open(TestMedia.tone(new File(input.getParentFile(), "my tone.mp3"), 10));
        final List<String> posted = new ArrayList<>();
        LiveDataBus.get().with("canel", String.class).observeForever(posted::add);
        assertEquals(3.0, TestMedia.seconds(nextOnTwoToFive()), 0.2);
        // A copy named without the space appears next to the source, and a single "canel" message
        // is posted on the bus channel of that name.
        assertTrue(new File(input.getParentFile(), "mytone.mp3").exists());
        assertEquals(Arrays.asList("canel"), posted);
    }

    @Test
    public void untouchedHandlesCutNothing() {
        // With neither handle moved, Next shows the prompt to slide the handles and writes no
        // output.
        click(R.id.nextView, 1);
        assertEquals("请滑动左右绿色滑块选择裁剪时间", ShadowToast.getTextOfLatestToast());
        assertFalse(OutputPathUtils.listOutputs(OutputPathUtils.CommandType.CUT_AUDIO).size() > 0);
    }
}
