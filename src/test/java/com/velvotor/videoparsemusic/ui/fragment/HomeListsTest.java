/*
 * Checks the home and music tabs of MainActivity: empty files created in FileUtils.saveDir show up
 * as rows, with the home tab listing every output and the music tab only the extract_ ones.
 * Storage permission gates loading; without it a permission view asks, and granting reloads. Each
 * row offers open with and share on a tap, and rename, file path and market on its more button,
 * all through list dialogs the tests click by position. Updates posted on "updateSuceess",
 * setMusicData and the "rewardVideo" key reach the tabs through LiveDataBus, so the tests post
 * values and idle the main looper before asserting.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.ui.MainActivity;
import com.velvotor.videoparsemusic.util.FileUtils;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.config.PrefKeys;
import com.xinqidian.adcommon.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Both storage permissions are granted together, and results are fed in the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** An output of the app's commands: its name starts with the command's word. */
    private static File output(String name) throws Exception {
        // The file is created empty in the save directory; the mkdirs call makes the directory on
        // first use.
        File file = new File(FileUtils.saveDir, name);
        file.getParentFile().mkdirs();
        // createNewFile fails if the file already exists, so each name can be created only once
        // per test.
        assertTrue(file.createNewFile());
        return file;
    }

    private static MainActivity start() {
        // Built without an intent and idled, so both tabs have loaded before the test looks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a tab. */
    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.recyclerView);
    }

    private static View homeTab(MainActivity activity) {
        // Index 0 is the home fragment and index 1 the music fragment, in the order the activity
        // adds them.
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static View musicTab(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private static String row(RecyclerView list, int position) {
        // Measuring and laying out at 480x800 makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameText)).getText().toString();
    }

    @Test
    public void homeListsEveryOutputWhenStorageIsGranted() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        output("cut_a.mp3");
        output("extract_song.aac");
        MainActivity activity = start();
        // With storage granted the permission view is hidden and both outputs are listed, whatever
        // their command word.
        assertEquals(View.GONE, homeTab(activity).findViewById(R.id.permissionView).getVisibility());
        assertEquals(2, list(homeTab(activity)).getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageThePermissionViewAsksAndOpenSuccessLoads() throws Exception {
        output("cut_a.mp3");
        MainActivity activity = start();
        View permissionView = homeTab(activity).findViewById(R.id.permissionView);
        assertEquals(View.VISIBLE, permissionView.getVisibility());
        permissionView.performClick();
        // Tapping the permission view requests storage with request code 200, the code the result
        // below uses.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(STORAGE);
        // The grant is made on the shadow and also delivered as a result, so the tab hides the
        // view and loads the one output.
        activity.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(View.GONE, permissionView.getVisibility());
        assertEquals(1, list(homeTab(activity)).getAdapter().getItemCount());
    }

    @Test
    public void musicTabListsExtractedSoundAndBothReloadOnUpdate() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        output("extract_song.aac");
        output("cut_a.mp3");
        MainActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.sl)).setChecked(true);
        idle();
        assertEquals(1, list(musicTab(activity)).getAdapter().getItemCount());

        output("extract_new.mp3");
        // Posting on "updateSuceess" reloads both tabs: music now holds two extract_ files and
        // home all three outputs.
        LiveDataBus.get().with("updateSuceess", String.class).setValue("updateSuceess");
        idle();
        assertEquals(2, list(musicTab(activity)).getAdapter().getItemCount());
        assertEquals(3, list(homeTab(activity)).getAdapter().getItemCount());
    }

    @Test
    public void setMusicDataShowsTheMusicTabWithTheFileOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File file = output("extract_song.aac");
        MainActivity activity = start();
        // setMusicData selects and shows the music tab; a file already in the save directory is
        // listed once, not twice.
        activity.setMusicData(file.getPath());
        idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.sl)).isChecked());
        assertFalse(activity.getSupportFragmentManager().getFragments().get(1).isHidden());
        assertEquals(1, list(musicTab(activity)).getAdapter().getItemCount());
        assertEquals("extract_song.aac", row(list(musicTab(activity)), 0));

        // This file is never created and lies outside the save directory, yet setMusicData still
        // puts it on top as row 0.
        File elsewhere = new File(Environment.getExternalStorageDirectory(), "Music/second.wav");
        activity.setMusicData(elsewhere.getPath());
        idle();
        assertEquals(2, list(musicTab(activity)).getAdapter().getItemCount());
        assertEquals("second.wav", row(list(musicTab(activity)), 0));
    }

    @Test
    public void rowActions() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File file = output("cut_a.mp3");
        MainActivity activity = start();
        RecyclerView list = list(homeTab(activity));
        // Lays the list out so the first row's view holder exists.
        row(list, 0);
        View item = list.findViewHolderForAdapterPosition(0).itemView;

        // tap: open with, share
        item.performClick();
        // Tap item 0 is open with: the started intent carries the real intent in EXTRA_INTENT, as
        // a chooser does, and for an .mp3 it is ACTION_VIEW with type audio/mpeg.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        Intent open = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/mpeg", open.getType());
        item.performClick();
        // Item 1 is share: ACTION_SEND whose EXTRA_STREAM points at the file.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("cut_a.mp3"));

        // more: rename keeps the extension and renames on disk
        item.findViewById(R.id.moreButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("mine");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertTrue(new File(file.getParentFile(), "mine.mp3").exists());
        assertEquals("mine.mp3", row(list, 0));

        // more: file path, then open market without a market app
        item.findViewById(R.id.moreButton).performClick();
        // More item 1 shows the renamed file's path, so the row holds the new path and not the
        // stale one.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertShowsFile(new File(file.getParentFile(), "mine.mp3"));
        item.findViewById(R.id.moreButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        idle();
        // More item 2 starts an intent whose data is a market details uri, even with no market app
        // installed.
        assertEquals("market://details?id=com.smkj.audioclip", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void musicTabSharesTheRenamedFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        output("extract_song.aac");
        MainActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.sl)).setChecked(true);
        idle();
        RecyclerView list = list(musicTab(activity));
        row(list, 0);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.moreButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("tune");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        item.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/tune.aac"));
        item.findViewById(R.id.moreButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertShowsFile(new File(FileUtils.saveDir, "tune.aac"));
    }

    /** The file path dialog shows the path of file, which exists. */
    private static void assertShowsFile(File file) {
        // The dialog message is read as a path; it must equal the expected file and name an
        // existing regular file.
        File shown = new File(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(file, shown);
        assertTrue(shown.isFile());
    }

    @Test
    public void rewardHooks() {
        // The activity must be started so its observer on "rewardVideo" is registered.
        start();
        LiveDataBus.get().with("rewardVideo", Boolean.class).setValue(true);
        // true adds one reward, taking the stored count from the default of 0 to 1, and shows the
        // success toast; false only shows a different toast.
        assertEquals(1, (int) SpUtils.get(PrefKeys.REWARD_COUNT, 0));
        assertEquals("使用奖励领取成功", ShadowToast.getTextOfLatestToast());
        LiveDataBus.get().with("rewardVideo", Boolean.class).setValue(false);
        assertEquals("请稍后来领取奖励", ShadowToast.getTextOfLatestToast());
    }
}
