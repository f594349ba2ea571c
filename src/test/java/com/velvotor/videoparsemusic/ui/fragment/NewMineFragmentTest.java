/*
 * Checks the mine tab of MainActivity: how the signed-in user and membership level are shown, the
 * links each row opens, the update check, and account cancellation. Before each test a
 * ServiceServer is started and its url stored in AppConfig.SERVICE_URL, so the update check talks
 * to it; it is stopped after each test. offer sets what it answers, and a test that sets nothing
 * gets the failure toast. openMineTab, idle and waitFor are public static helpers: openMineTab
 * builds the activity and checks the tab's radio button, and waitFor polls with idling for answers
 * that arrive on other threads.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallavel.feedbackproject.FeedBackActivity;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.host.ServiceServer;
import com.velvotor.videoparsemusic.ui.MainActivity;
import com.velvotor.videoparsemusic.ui.activity.KefuCenterActivity;
import com.velvotor.videoparsemusic.util.DateUtil;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.config.AppConfig;
import com.xinqidian.adcommon.login.UserModel;
import com.xinqidian.adcommon.login.UserUtil;
import com.xinqidian.adcommon.ui.activity.WebViewActivity;
import com.xinqidian.adcommon.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {
    /**
     * A new server per test, so one test's offer never leaks into another.
     */
    private ServiceServer server;
    private MainActivity activity;

    @Before
    public void startService() throws Exception {
        server = new ServiceServer();
        // A static setting that stays after the test; each setup overwrites it with the new
        // server's url.
        AppConfig.SERVICE_URL = server.url();
    }

    @After
    public void stopService() {
        server.stop();
    }

    /** Starts the app and checks the mine tab's radio button, as a user would. */
    public static MainActivity openMineTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((RadioButton) activity.findViewById(R.id.hy)).setChecked(true);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, for work on other threads (at most 5 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks before each sleep, so a condition already true costs nothing; the final call must
        // be true or the test fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.call());
    }

    /**
     * mobile may be null, as for a user with only a name.
     */
    private static UserModel.DataBean user(String mobile, String uname, int level, long expireDate) {
        UserModel.DataBean user = new UserModel.DataBean();
        user.setMobile(mobile);
        user.setUname(uname);
        user.setUserLevel(level);
        user.setExpireDate(expireDate);
        return user;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutTabShowsSignedOutStateAndCacheSize() {
        activity = openMineTab();
        assertEquals("未登录", text(R.id.userNameText));
        assertEquals("立即开通", text(R.id.vipButton));
        assertEquals(View.GONE, activity.findViewById(R.id.vipLevelLayout).getVisibility());
        // With an empty cache the size shows as 0.00MB, two decimals.
        assertEquals("0.00MB", text(R.id.cacheSizeText));
    }

    @Test
    public void aSignInWhileTheTabIsShownShowsTheUserAtOnce() {
        activity = openMineTab();
        // A sign-in while the tab is shown updates it at once; level 0 still shows the button to
        // join.
        UserUtil.login(user(null, "tom", 0, 0));
        idle();
        assertEquals("tom", text(R.id.userNameText));
        assertEquals("立即开通", text(R.id.vipButton));
        // Level 1 with an expiry far ahead shows the mobile number instead of the name, the joined
        // button text and the level-1 label.
        UserUtil.login(user("13800000000", "ann", 1, 1900000000000L));
        idle();
        assertEquals("13800000000", text(R.id.userNameText));
        assertEquals("已开通", text(R.id.vipButton));
        assertEquals("黄金会员", text(R.id.vipLevelText));
    }

    @Test
    public void memberSeesNameLevelAndExpiryWhenTabIsShown() {
        long expiry = 1900000000000L;
        // Signed in before the tab opens, level 2 shows its label, its icon resource and the
        // expiry formatted with DateUtil.DATE_PATTERN after a fixed prefix.
        UserUtil.login(user("13800000000", "tom", 2, expiry));
        activity = openMineTab();
        assertEquals("13800000000", text(R.id.userNameText));
        assertEquals("已开通", text(R.id.vipButton));
        assertEquals("白金会员", text(R.id.vipLevelText));
        assertEquals("到期时间:" + DateUtil.formatDate(expiry, DateUtil.DATE_PATTERN), text(R.id.expireTimeText));
        assertEquals(R.drawable.baijin_icon, shadowOf(((ImageView) activity.findViewById(R.id.vipLevelIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vipLevelLayout).getVisibility());
    }

    @Test
    public void refreshUserInfoShowsUnameForLongMobileAndNoExpiryForLevel4() {
        activity = openMineTab();
        // A 12-digit mobile, unlike the 11-digit one elsewhere, makes the tab show the name
        // instead; level 4 shows no expiry though one is set.
        UserUtil.login(user("138000000001", "tom", 4, 1900000000000L));
        // This test's refresh comes through the "refreshUserInfo" key rather than waiting for the
        // sign-in alone.
        LiveDataBus.get().with("refreshUserInfo", Boolean.class).setValue(true);
        idle();
        assertEquals("tom", text(R.id.userNameText));
        assertEquals("永久会员", text(R.id.vipLevelText));
        assertEquals("", text(R.id.expireTimeText));
    }

    @Test
    public void linksOpenTheirScreens() {
        activity = openMineTab();
        assertEquals(KefuCenterActivity.class.getName(), click(R.id.customerServiceView).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(R.id.feedbackView).getComponent().getClassName());
        // Each page opens the web view with its own title and a url starting with http.
        int[] pages = {R.id.privacyPolicyView, R.id.userAgreementView, R.id.disclaimerView};
        String[] titles = {"隐私政策", "用户协议", "免责声明"};
        for (int i = 0; i < pages.length; i++) {
            Intent page = click(pages[i]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").startsWith("http"));
        }
        // Building the web view from the privacy intent must load exactly the url it was given.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, click(R.id.privacyPolicyView)).setup().get();
        assertEquals(web.getIntent().getStringExtra("url"), shadowOf(web.getWebView()).getLastLoadedUrl());
        Intent settings = click(R.id.permissionSettingView);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Permission settings opens the details screen of the app's own package, and the app row
        // opens the market page of that package.
        assertEquals("package:com.velvotor.videoparsemusic", settings.getDataString());
        assertEquals("market://details?id=com.velvotor.videoparsemusic", click(R.id.appItemView).getDataString());
    }

    @Test
    public void checkUpdateOffersNewerVersion() throws Exception {
        // The server offers 2 and "2.0" with a download url and notes; the dialog shows the notes
        // and its positive button opens the url.
        server.offer(2, "2.0", "http://127.0.0.1/app.apk", "更快");
        activity = openMineTab();
        click(R.id.checkUpdateView);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更快", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkUpdateSaysNewestForSameVersion() throws Exception {
        // Offering 1 and "1.0" gives the up-to-date toast and no dialog.
        server.offer(1, "1.0", "http://127.0.0.1/app.apk", "");
        activity = openMineTab();
        click(R.id.checkUpdateView);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkUpdateWithoutAnswerSaysItFailed() throws Exception {
        activity = openMineTab();
        click(R.id.checkUpdateView);
        // Without an offer the check reports failure with a toast.
        waitFor(() -> "检查更新失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelAccountSignedOutSaysNotSignedIn() {
        activity = openMineTab();
        click(R.id.cancelAccountView);
        // Signed out, cancelling the account shows a toast and no confirmation dialog.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelAccountAsksThenSignsOut() {
        UserUtil.login(user("13800000000", "tom", 1, 1900000000000L));
        activity = openMineTab();
        click(R.id.cancelAccountView);
        // The negative button keeps the user signed in and still shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(SpUtils.isLogin());
        assertEquals("13800000000", text(R.id.userNameText));

        click(R.id.cancelAccountView);
        // The positive button signs out, and the tab returns to its signed-out state at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(SpUtils.isLogin());
        assertEquals("未登录", text(R.id.userNameText));
        assertEquals("立即开通", text(R.id.vipButton));
        assertEquals(View.GONE, activity.findViewById(R.id.vipLevelLayout).getVisibility());
    }
}
