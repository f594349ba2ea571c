/*
 * Exercises the video list screen: it lists videos from the media store, lets the user tap a row
 * or pick a file in the system picker, then either shows a format sheet that extracts the sound
 * with ffmpeg or routes to another screen, depending on the boolean flags it was started with.
 * setUp registers MediaProvider as the "media" authority so MediaStore inserts land in it, and
 * turns on ARouter logging. The log matters because routes to other screens are absent in tests,
 * and assertNoRoute proves a navigation was attempted by finding ARouter's miss message. Real
 * media files are made with ffmpeg and inspected with ffprobe through TestMedia.run, and waitFor
 * polls while that work runs off the main thread.
 */
package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.TestMedia;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.host.MediaProvider;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.xinqidian.adcommon.bus.LiveDataBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * Both permissions are granted or denied together; the denial test passes a result array of
     * the same length and order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Test videos are written here, and the extraction test expects the renamed original to end up
     * here too.
     */
    private final File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    /**
     * Replaced by each call to start; aDestroyedPageNoLongerListensForUpdates destroys the latest
     * one.
     */
    private ActivityController<VideoListActivity> controller;

    @Before
    public void setUp() {
        // Backs MediaStore queries and inserts with the app's own provider under the "media"
        // authority, so rows the tests insert are what the screen lists.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Enables ARouter's log under the "ARouter::" tag, which assertNoRoute reads; without it
        // no route test could pass.
        ARouter.openLog();
        // Creates the directory so ffmpeg can write test videos into it.
        movies.mkdirs();
    }

    @Test
    public void extractsAacFromTappedVideo() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Only a media store row is added for old.mp4, with DATE_ADDED 100; the file itself is
        // never created.
        addToMediaStore(new File(movies, "old.mp4"), 100);
        File chosen = addToMediaStore(video("my video.mp4", "aac"), 200);
        VideoListActivity activity = start("isExtract");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The video added later (200) is listed first, so rows are ordered newest first by
        // DATE_ADDED.
        assertEquals("my video.mp4", text(list.getChildAt(0), R.id.nameText));
        assertEquals("old.mp4", text(list.getChildAt(1), R.id.nameText));

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped row turns the selection colour while the other row keeps the normal one; the
        // tap also opens the format sheet that convert expects.
        assertEquals(app.getColor(R.color.color_2B2C68), ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.color_010101), ((TextView) list.getChildAt(1).findViewById(R.id.nameText)).getCurrentTextColor());
        convert("aac");
        waitFor(activity::isFinishing);

        File output = extracted();
        // The output name takes the video name without its space and extension, "my video.mp4"
        // giving "extract_myvideo_", and ends with the chosen format.
        assertTrue(output.getName().startsWith("extract_myvideo_") && output.getName().endsWith(".aac"));
        // ffprobe prints one csv line per stream, so "aac,audio" means the output holds a single
        // AAC audio stream.
        assertEquals("aac,audio", TestMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name", "-of", "csv=p=0", output.getPath()).trim());
        // The chosen video is renamed on disk to drop the space: the old path is gone and
        // myvideo.mp4 exists.
        assertFalse(chosen.exists());
        assertTrue(new File(movies, "myvideo.mp4").exists());
        // After extracting, the screen tries to open the audition screen; the logged miss shows
        // the attempt.
        assertNoRoute("/shimu/AuditionActivity");
    }

    @Test
    public void soundThatCannotBeCopiedFailsAndLeavesNoOutputButCanBeEncoded() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        VideoListActivity activity = start("isExtract");
        // An MP3 sound track in an mp4 container, made with libmp3lame.
        Uri song = Uri.fromFile(video("song.mp4", "libmp3lame"));
        pick(activity, song);
        convert("aac");
        // Waits for any toast, since the failure is reported asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("当前格式不支持转换", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OutputPathUtils.listOutputs(OutputPathUtils.CommandType.AUDIO_EXTRACTION).size());
        // On failure the sheet is closed, no output is listed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // wav is encoded anew, so the same sound converts
        pick(activity, song);
        convert("wav");
        waitFor(activity::isFinishing);
        assertTrue(extracted().getName().endsWith(".wav") && extracted().length() > 0);
    }

    @Test
    public void refusedPermissionAsksAgainAndBlocksExtraction() {
        VideoListActivity activity = start("isExtract");
        // Starting without granted permissions makes the screen request them; the request is kept
        // to prove the button asks again.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 200 with both permissions denied shows the toast and reveals the button
        // that opens the permission request.
        activity.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有权限无法读取手机中的文件", ShadowToast.getTextOfLatestToast());
        View openPermission = activity.findViewById(R.id.openPermission);
        assertEquals(View.VISIBLE, openPermission.getVisibility());
        openPermission.performClick();
        // A different request object means the button issued a new permission request.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

        // Even with no permission the picker path still shows the sheet, but converting is refused
        // with a toast and the sheet closes.
        pick(activity, Uri.parse(new File(movies, "a.mp4").getPath()));
        convert("mp3");
        assertEquals("请点击开启权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chosenVideoGoesWhereTheFlagsSay() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The returned content uri is kept so the callback case can pick this video by uri later.
        Uri first = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values(new File(movies, "a.mp4"), 1));
        VideoListActivity detail = start();
        // Added after the screen loaded, so it only appears once the refresh button reloads the
        // list, giving two rows.
        addToMediaStore(new File(movies, "b.mp4"), 2);
        detail.findViewById(R.id.refreshButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the older a.mp4; with no flags a tap routes to the video detail screen.
        list.getChildAt(1).performClick();
        assertNoRoute("/shimu/VideoDetailActivity");

        clickFirst(start("isCompression"));
        assertNoRoute("/shimu/VideoCompressionActivity");
        // With the background music flag a row tap routes to the add-music screen even though
        // featuresPath is also set, and the screen stays open.
        VideoListActivity music = start("isAddBackGroundMusic", "featuresPath");
        clickFirst(music);
        assertNoRoute("/shimu/VideoAddMusicActivity");
        assertFalse(music.isFinishing());

        List<String> chosen = new ArrayList<>();
        LiveDataBus.get().with("featuresChosePath", String.class).observeForever(chosen::add);
        VideoListActivity callback = start("featuresPath", "isExtract");
        pick(callback, first);
        // With featuresPath and isExtract, picking the content uri posts its file path once on
        // "featuresChosePath" and finishes the screen.
        assertEquals(List.of(new File(movies, "a.mp4").getPath()), chosen);
        assertTrue(callback.isFinishing());
    }

    @Test
    public void aDestroyedPageNoLongerListensForUpdates() {
        // No permission is needed; destroying the page must remove its observer on the
        // "updateSuceess" key.
        start();
        controller.destroy();
        assertFalse(LiveDataBus.get().with("updateSuceess", String.class).hasObservers());
    }

    /** The screen as its route starts it, with the given flags on. */
    private VideoListActivity start(String... flags) {
        Postcard postcard = ARouter.getInstance().build("/shimu/VideoListActivity");
        for (String flag : flags) {
            // Each named flag is set true; flags not named are left out of the intent entirely.
            postcard.withBoolean(flag, true);
        }
        postcard.navigation();
        // navigation only records the intent under Robolectric, so the activity is built from it
        // to receive the flags.
        controller = Robolectric.buildActivity(VideoListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VideoListActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickFirst(Activity activity) {
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Runs the navigation or dialog work that the row tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks uri in the system picker that the pick button opens. */
    private static void pick(VideoListActivity activity, Uri uri) {
        activity.findViewById(R.id.pickVideoButton).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("video/*", picker.getType());
        // Delivers RESULT_OK with the uri as data, as the system picker would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses format in the open format sheet and confirms. */
    private static void convert(String format) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The option id is looked up by name, so "aac" finds aacOption; a format without a
        // matching id in the sheet layout fails the test.
        sheet.findViewById(sheet.getContext().getResources().getIdentifier(format + "Option", "id", sheet.getContext().getPackageName())).performClick();
        sheet.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNoRoute(String path) {
        boolean logged = false;
        // Passes if any ARouter log message reports no route for the path, showing the screen
        // tried to navigate there.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ARouter::")) {
            logged |= item.msg.contains("There is no route match the path [" + path + "]");
        }
        assertTrue(path, logged);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of idling and a 50 ms sleep, about 20 seconds, for ffmpeg work on other
        // threads; the final assert fails if it never finished.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A one-second video with a sound track in audioCodec. */
    /** The one extracted output. */
    private static File extracted() {
        List<FileItem> files = OutputPathUtils.listOutputs(OutputPathUtils.CommandType.AUDIO_EXTRACTION);
        // Exactly one audio-extraction output must exist, so each test may extract only once
        // before calling this.
        assertEquals(1, files.size());
        return new File(files.get(0).getPath());
    }

    private File video(String name, String audioCodec) throws Exception {
        File file = new File(movies, name);
        // Two lavfi inputs, a one-second 64x64 test pattern at 10 frames per second and a
        // one-second sine tone, encoded as mpeg4 video with the given audio codec; -y overwrites
        // an existing file.
        TestMedia.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10", "-f", "lavfi", "-i", "sine=duration=1",
                "-c:v", "mpeg4", "-c:a", audioCodec, "-shortest", file.getPath());
        return file;
    }

    private File addToMediaStore(File file, long added) {
        // Inserts only the media store row; it does not create the file.
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values(file, added));
        return file;
    }

    private static ContentValues values(File file, long added) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // DATE_ADDED sets the list order, newest first.
        values.put(MediaStore.Video.Media.DATE_ADDED, added);
        return values;
    }
}
