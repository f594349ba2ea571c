/*
 * Robolectric tests of the feedback screen, reached the way a user reaches it: open the mine tab
 * of MainActivity, tap the feedback entry and build FeedBackActivity from the intent that tap
 * started. Each test starts its own ServiceServer and points AppConfig.SERVICE_URL at it, so sent
 * feedback can be read back from server.feedback. The tests cover the themed icons and title
 * colour, blank input, a successful send, a failed send and the back button.
 */
package com.tallavel.feedbackproject;

import static com.velvotor.videoparsemusic.ui.fragment.NewMineFragmentTest.idle;
import static com.velvotor.videoparsemusic.ui.fragment.NewMineFragmentTest.openMineTab;
import static com.velvotor.videoparsemusic.ui.fragment.NewMineFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvotor.videoparsemusic.host.ServiceServer;
import com.velvotor.videoparsemusic.ui.MainActivity;
import com.xinqidian.adcommon.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private ServiceServer server;
    private FeedBackActivity activity;

    @Before
    public void openFromMineTab() throws Exception {
        server = new ServiceServer();
        // The URL is assigned before the main activity is opened, so the feedback screen built
        // from it sends to this server.
        AppConfig.SERVICE_URL = server.url();
        MainActivity main = openMineTab();
        main.findViewById(com.velvotor.videoparsemusic.R.id.feedbackView).performClick();
        // The click only records the intent to start; setup() then drives the activity through
        // create, start and resume.
        activity = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopService() {
        // In failedSendShowsError the server has already been stopped by the test itself.
        server.stop();
    }

    /**
     * Fills both inputs, taps submit, then idle() runs the main-thread work that the click posts,
     * such as toasts.
     */
    private void submit(String content, String phone) {
        ((EditText) activity.findViewById(R.id.feed_back_input)).setText(content);
        ((EditText) activity.findViewById(R.id.phone_input)).setText(phone);
        activity.findViewById(R.id.sumbit_bt).performClick();
        idle();
    }

    @Test
    public void opensThemedByPresenter() {
        // getCreatedFromResId tells which drawable resource each image was built from, so these
        // checks prove the theme's own icons and title colour were applied.
        assertEquals(R.drawable.feedback_back, shadowOf(((ImageView) activity.findViewById(R.id.back_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.feedback_qq, shadowOf(((ImageView) activity.findViewById(R.id.qq_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(activity, R.color.feedback_title), ((TextView) activity.findViewById(R.id.title_tv)).getCurrentTextColor());
    }

    @Test
    public void emptySubmitShowsError() {
        // Content made only of spaces counts as empty: the error toast shows and nothing reaches
        // the server.
        submit("  ", "");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback.isEmpty());
    }

    @Test
    public void submitReachesServiceAndThanks() throws Exception {
        submit("声音太小", "13800000000");
        // Right after submit the newest dialog is the progress dialog; waitFor then polls until
        // the thanks toast appears, and by then the dialog must be closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> activity.getString(R.string.thanks_feedback).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // The server keeps each request body as a JSON string; besides the typed content and phone
        // it carries the app's package name.
        JsonObject sent = JsonParser.parseString(server.feedback.get(0)).getAsJsonObject();
        assertEquals("声音太小", sent.get("content").getAsString());
        assertEquals("13800000000", sent.get("phone").getAsString());
        assertEquals("com.velvotor.videoparsemusic", sent.get("package").getAsString());
    }

    @Test
    public void failedSendShowsError() throws Exception {
        // Stopping the server before submitting makes the send fail, which must end in the network
        // error toast.
        server.stop();
        submit("声音太小", "");
        waitFor(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backCloses() {
        activity.findViewById(R.id.back_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
