/*
 * Drives the variable-speed screen under Robolectric the way a user would: it routes to the screen
 * with an audio path, taps the speed and save controls, confirms the save dialog, and waits until
 * the screen finishes. open builds the activity from the intent the route recorded,
 * openFourSeconds feeds it a four-second tone, and save confirms the dialog and returns the single
 * file listed under the variable-speed outputs. The sign-in state set by signIn, together with the
 * stored use count, decides whether saving goes ahead, offers membership instead, or shows
 * nothing. Lengths are checked with TestMedia.seconds within a tolerance, so small encoder padding
 * does not fail a test.
 */
package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.TestMedia;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.config.PrefKeys;
import com.xinqidian.adcommon.login.UserModel;
import com.xinqidian.adcommon.login.UserUtil;
import com.xinqidian.adcommon.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VariableSpeedActivityTest {
    /**
     * Set by each call to open, so aDestroyedScreenNoLongerListensForUpdates destroys the same
     * activity that open just built.
     */
    private ActivityController<VariableSpeedActivity> controller;

    private VariableSpeedActivity open(String path) {
        // Under Robolectric the route call records the intent on the shadow application instead of
        // launching it; getNextStartedActivity takes it back so the activity is built with the
        // real "chosePath" extra, including a null path as in noPathCloses.
        RouteUtil.navigate("/shimu/VariableSpeedActivity", "chosePath", path);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(VariableSpeedActivity.class, intent).setup();
        VariableSpeedActivity activity = controller.get();
        // Runs work posted during setup, so views, dialogs and toasts reflect it before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private VariableSpeedActivity openFourSeconds() throws Exception {
        // The four-second length is what the speed tests rely on: at x 2.0 the output should come
        // out at about 2 seconds.
        return open(TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"), 4).getPath());
    }

    /**
     * Most tests pass level 0 with expiry 0; the membership test passes level 1 with an expiry one
     * day in the past, and level 4 with expiry 0.
     */
    private static void signIn(int level, long expireDate) {
        UserModel.DataBean user = new UserModel.DataBean();
        user.setUname("tester");
        user.setUserLevel(level);
        user.setExpireDate(expireDate);
        UserUtil.login(user);
    }

    private static int outputs() {
        // Zero means nothing was saved under the variable-speed command type.
        return OutputPathUtils.listOutputs(OutputPathUtils.CommandType.VARIABLE_SPEED).size();
    }

    @Test
    public void signedInSaveAtDoubleSpeedWritesHalfTheLengthAndCloses() throws Exception {
        signIn(0, 0);
        final VariableSpeedActivity activity = openFourSeconds();
        // Ten taps must bring the label to exactly "x 2.0", which the next assertion checks before
        // saving.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.speedUp).performClick();
        }
        assertEquals("x 2.0", ((TextView) activity.findViewById(R.id.speedText)).getText().toString());
        assertEquals(2.0, TestMedia.seconds(save(activity)), 0.2);
        // The default of 1 passed to get makes a missing key fail the check, so the stored use
        // count must really read 0 after the save.
        assertEquals(0, (int) SpUtils.get(PrefKeys.USE_COUNT, 1));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aCommaDecimalLocaleSavesAtDoubleSpeed() throws Exception {
        signIn(0, 0);
        VariableSpeedActivity activity = openFourSeconds();
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.speedUp).performClick();
        }
        assertEquals(2.0, TestMedia.seconds(save(activity)), 0.2);
    }

    @Test
    public void theNameEditedInTheDialogNamesTheOutput() throws Exception {
        signIn(0, 0);
        VariableSpeedActivity activity = openFourSeconds();
        activity.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("mine.mp3");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving finishes off the main thread, so the test idles until the screen is finishing
        // rather than checking at once.
        TestMedia.idleUntil(activity::isFinishing);
        assertEquals(4.0, TestMedia.seconds(new File(FileUtils.saveDir, "mine.mp3")), 0.2);
        // The renamed file is not among the listed variable-speed outputs, so the test finds it by
        // its path instead.
        assertEquals(0, outputs());
    }

    @Test
    public void aDestroyedScreenNoLongerListensForUpdates() throws Exception {
        // No sign-in is needed here; destroying the screen must remove its observer on the
        // "updateSuceess" key, spelled as the app spells it.
        openFourSeconds();
        controller.destroy();
        assertFalse(LiveDataBus.get().with("updateSuceess", String.class).hasObservers());
    }

    @Test
    public void aFortyEightKilohertzInputKeepsItsLengthAtNormalSpeed() throws Exception {
        signIn(0, 0);
        // A three-second 48000 Hz wav saved at the default speed must stay three seconds within
        // 0.1.
        File input = TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "Music/tone48.wav"), 3, 48000);
        assertEquals(3.0, TestMedia.seconds(save(open(input.getPath()))), 0.1);
    }

    /** Saves with the free use, as the dialog offers; the one output. */
    private static File save(VariableSpeedActivity activity) throws Exception {
        activity.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.idleUntil(activity::isFinishing);
        List<FileItem> files = OutputPathUtils.listOutputs(OutputPathUtils.CommandType.VARIABLE_SPEED);
        // Exactly one output must exist, so callers must not have saved before; the membership
        // test's refused attempt leaves zero, which keeps this true.
        assertEquals(1, files.size());
        return new File(files.get(0).getPath());
    }

    @Test
    public void signedOutSavesNothing() throws Exception {
        VariableSpeedActivity activity = openFourSeconds();
        activity.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, tapping save opens no dialog at all, writes nothing and leaves the screen
        // open.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, outputs());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noFreeUseOffersMembershipToAnExpiredMemberButALifelongMemberSaves() throws Exception {
        // An expiry one day in the past with a use count of 0 makes save show the membership
        // dialog; its negative button dismisses it without writing anything.
        signIn(1, System.currentTimeMillis() - 24 * 3600 * 1000L);
        SpUtils.put(PrefKeys.USE_COUNT, 0);
        VariableSpeedActivity activity = openFourSeconds();
        activity.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会员订阅", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, outputs());

        // Signing in again on the same open screen as level 4 with expiry 0 lets the shared save
        // helper complete.
        signIn(4, 0);
        assertTrue(save(activity).isFile());
    }

    @Test
    public void noPathCloses() {
        // With a null path the screen shows the error toast and finishes at once.
        VariableSpeedActivity activity = open(null);
        assertEquals("未知错误,请稍后重试!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
