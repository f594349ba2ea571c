/*
 * Drives the customer-service screen the way a user reaches it. openFromMineTab builds
 * MainActivity, switches to the mine tab, taps the service row and builds KefuCenterActivity from
 * the intent that tap started. The tests then check four things: the question list and its answer
 * screen, the contact dialog, the WeChat service button with no WeChat package installed, and the
 * same button with a faked package. In the faked case the nested Wechat provider captures the chat
 * request the button sends.
 */
package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.ui.MainActivity;
import com.xinqidian.adcommon.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KefuCenterActivityTest {
    /**
     * The application whose shadow records started activities and whose resources hold the
     * question and answer arrays.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen as the mine tab's customer-service row opens it. */
    private KefuCenterActivity openFromMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.hy)).setChecked(true);
        // Runs the posted tab switch so the service row is on screen before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.customerServiceView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent, so the screen is built from it by hand and
        // keeps whatever extras the row put in it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        KefuCenterActivity activity = Robolectric.buildActivity(KefuCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void questionOpensItsAnswerAndBackCloses() {
        KefuCenterActivity activity = openFromMineTab();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String[] questions = app.getResources().getStringArray(R.array.kefu_question);
        assertEquals(questions.length, list.getAdapter().getItemCount());
        // Clicks the second row; index 1 then picks the second entry of both arrays, so
        // kefu_question and kefu_answer must stay aligned by index.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        assertEquals(questions[1], ((TextView) question.findViewById(R.id.questionText)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.kefu_answer)[1], ((TextView) question.findViewById(R.id.answerText)).getText().toString());

        // The back button finishes the list screen itself.
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceButtonShowsContactWays() {
        openFromMineTab().findViewById(R.id.kefuButton).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first item of the contact dialog's list must contain AppConfig.SERVICE_QQ.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString().contains(AppConfig.SERVICE_QQ));
    }

    @Test
    public void wechatButtonWithoutWechatAsksForUpdate() {
        openFromMineTab().findViewById(R.id.wechatKefuButton).performClick();
        // With no WeChat package installed, the button only raises this toast.
        assertEquals("当前版本不支持，请更新微信版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatButtonSendsServiceChatRequest() throws Exception {
        // Reads the signature string the SDK class keeps in a private static field, so the fake
        // package below carries exactly that value.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The SDK version number is put under this metadata key as given.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 671090490);
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Registers Wechat under this authority so queries the SDK sends there reach query()
        // below.
        Robolectric.setupContentProvider(Wechat.class, "com.tencent.mm.sdk.comm.provider");

        openFromMineTab().findViewById(R.id.wechatKefuButton).performClick();
        // Expected arguments in order: the app id from AppConfig, the corp id, then the service
        // link.
        assertArrayEquals(new String[]{AppConfig.WX_APP_ID, "YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KFID"}, Wechat.chatRequest);
        // A request that reaches the provider shows no toast, unlike the case without the package.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's provider: keeps the arguments of the service chat request. */
    public static class Wechat extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance and the test holds no reference
         * to it; the last matching query wins.
         */
        static String[] chatRequest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the open-chat path is recorded; every query returns no cursor.
            if (uri.getPath().equals("/openCustomerServiceChat")) {
                chatRequest = selectionArgs;
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
