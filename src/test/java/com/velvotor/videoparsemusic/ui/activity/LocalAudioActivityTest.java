/*
 * Exercises the audio picker screen across its four tabs: media-store music, the Recordings
 * folder, the app's cut outputs and a storage browser, under each entry source. Each test writes
 * files under external storage or rows into the media store and starts the screen with start. It
 * then drives tabs and rows through helpers that find a tab's fragment by its pager tag and read
 * row texts and the select icon. settle runs after each step so background loading finishes. Next
 * either starts a screen or, when ARouter has no route, hands its postcard to the Lost degrade
 * service registered before each test; asked reads the extras from whichever happened.
 */
package com.velvotor.videoparsemusic.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.google.gson.Gson;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.TestMedia;
import com.velvotor.videoparsemusic.adapter.LocalQQMusicAdapter;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.ui.activity.LocalAudioActivity.EntrySource;
import com.velvotor.videoparsemusic.util.OutputPathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Files are written under this directory, which is the root the browser tab lists.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Set by start and read by every helper below, so start must run before them.
     */
    private LocalAudioActivity activity;

    /** Records what ARouter found no route for: the targets of Next are not in this build. */
    public static class Lost implements DegradeService {
        /**
         * Static and cleared before each test, since ARouter creates its own Lost instance.
         */
        static final List<Postcard> CARDS = new ArrayList<>();

        @Override
        public void onLost(Context context, Postcard postcard) {
            CARDS.add(postcard);
        }

        @Override
        public void init(Context context) {
        }
    }

    @Before
    @SuppressWarnings("unchecked")
    public void recordLostRoutes() throws Exception {
        Lost.CARDS.clear();
        // A provider route whose class is Lost; the remaining arguments are passed as given.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Lost.class, "/test/lost", "test", null, -1, Integer.MIN_VALUE);
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        // Put into both maps so that the route path and a lookup by the DegradeService interface
        // name both resolve to Lost; Warehouse is not public, hence reflection.
        for (String name : new String[]{"routes", "providersIndex"}) {
            Field field = warehouse.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<String, RouteMeta>) field.get(null)).put(name.equals("routes") ? "/test/lost" : DegradeService.class.getName(), meta);
        }
    }

    @Test
    public void cutListsEachTabAndHandsOnTheOneFileChosenLast() throws Exception {
        grant();
        // A media-store row whose file is never written; the single row asserted below shows the
        // music tab lists only rows backed by a file.
        media("gone.mp3");
        File music = write(media("a.mp3"), 2048);
        // A fixed modification time makes the row's time text exact; 2048 bytes show as 2048 /
        // 1024 = 2.00KB.
        music.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-01-02 03:04").getTime());
        file("Recordings/r.wav", 10);
        File clip = file("VideoParseMusic/cut/c.mp3", 10);
        start(EntrySource.FROM_CUT_AUDIO);

        View row = rows(0).get(0);
        assertEquals(1, rows(0).size());
        // Rows are numbered from 1.
        assertEquals("1", text(row, R.id.postion_tv));
        assertEquals(music.getName(), text(row, R.id.tv_item_name));
        assertEquals("2024-01-02 03:04  2.00KB", text(row, R.id.tv_item_time));
        click(0, music.getName());
        show(1);
        assertEquals(Arrays.asList("r.wav"), names(1));
        show(2);
        // Choosing in the cuts tab drops the music tab's choice, since cut mode keeps one file
        // across all tabs.
        click(2, "c.mp3");
        assertTrue(chosen(2, "c.mp3"));
        assertFalse(chosen(0, music.getName()));

        next();
        // the choice arrives in the cut screen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CutAudioActivity cut = Robolectric.buildActivity(CutAudioActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(clip.getPath(), text(cut.getWindow().getDecorView(), R.id.filePathText));
    }

    @Test
    public void withoutPermissionTheTabAsksAndLoadsOnceGranted() throws Exception {
        File music = write(media("a.mp3"), 10);
        start(EntrySource.FROM_CUT_AUDIO);
        // Next with nothing chosen only toasts and starts nothing.
        next();
        assertEquals("请选择音频", ShadowToast.getTextOfLatestToast());
        View permission = tab(0).findViewById(R.id.permissionLayout);
        assertEquals(View.VISIBLE, permission.getVisibility());

        permission.performClick();
        // 200 is the request code the permission layout asks with; the same code is fed back
        // below.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant();
        // Both results are 0, PERMISSION_GRANTED, matching the shadow grant, so the tab reloads.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        settle();
        assertEquals(View.GONE, permission.getVisibility());
        assertEquals(Arrays.asList(music.getName()), names(0));
    }

    @Test
    public void browserOpensFoldersGoesBackAndKeepsTheScreensChoice() throws Exception {
        grant();
        file("Music/x.mp3", 10);
        file("Music/notes.txt", 10);
        file("Music/Sub/y.mp3", 10);
        file("z.mp3", 10);
        File c = file("VideoParseMusic/cut/c.mp3", 10);
        start(EntrySource.FROM_CUT_AUDIO);
        show(3);
        assertEquals("手机存储:", path());
        // The root lists folders and audio files; Recordings is absent because this test wrote
        // nothing there.
        assertEquals(Arrays.asList("Music", "VideoParseMusic", "z.mp3"), names(3));

        click(3, "Music");
        assertEquals("手机存储:/Music", path());
        // Below the root, two navigation rows (back to root, up one level) precede the entries,
        // and notes.txt is filtered out.
        assertEquals(Arrays.asList("返回根目录", "返回上一层", "Sub", "x.mp3"), names(3));
        click(3, "Sub");
        assertEquals("手机存储:/Music/Sub", path());
        click(3, "y.mp3");
        assertTrue(chosen(3, "y.mp3"));
        // Going up reloads the parent listing with the same navigation rows.
        click(3, "返回上一层");
        assertEquals(Arrays.asList("返回根目录", "返回上一层", "Sub", "x.mp3"), names(3));
        click(3, "返回根目录");
        assertEquals("手机存储:", path());
        assertEquals(Arrays.asList("Music", "VideoParseMusic", "z.mp3"), names(3));

        show(2);
        click(2, "c.mp3");
        show(3);
        click(3, "Music");
        click(3, "Sub");
        // The browser reflects the choice made in the cuts tab, so y.mp3 is no longer marked.
        assertFalse(chosen(3, "y.mp3"));
        next();
        // The chosen file reaches the cut screen as a FileItem serialized to JSON in chosePath.
        assertEquals(c.getPath(), new Gson().fromJson(asked("/shimu/CutAudioActivity").getString("chosePath"), FileItem.class).getPath());
    }

    @Test
    public void singleChoiceInAnotherFolderChoosesTheTappedFile() throws Exception {
        grant();
        file("a.mp3", 10);
        file("b.mp3", 10);
        file("zz_top.mp3", 10);
        File a1 = file("Alpha/a1.ogg", 10);
        start(EntrySource.FROM_CUT_AUDIO);
        show(3);
        assertEquals(Arrays.asList("Alpha", "a.mp3", "b.mp3", "zz_top.mp3"), names(3));
        // zz_top.mp3 is chosen at the root, then a1.ogg in a subfolder; the later tap replaces the
        // earlier one, and .ogg counts as audio.
        click(3, "zz_top.mp3");
        click(3, "Alpha");
        assertEquals(Arrays.asList("返回根目录", "返回上一层", "a1.ogg"), names(3));
        click(3, "a1.ogg");
        assertTrue(chosen(3, "a1.ogg"));
        next();
        assertEquals(a1.getPath(), new Gson().fromJson(asked("/shimu/CutAudioActivity").getString("chosePath"), FileItem.class).getPath());
    }

    @Test
    public void aChoiceMadeWhileATabStillLoadsShowsThereOnceLoaded() throws Exception {
        grant();
        String a = write(media("a.mp3"), 10).getName();
        file("Recordings/r.wav", 10);
        start(EntrySource.FROM_CUT_AUDIO);
        // the browser starts loading; a is chosen and unchosen meanwhile
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Two taps choose and then unchoose a; the browser must show that final state once it
        // loads.
        row(0, a).performClick();
        row(0, a).performClick();
        settle();
        click(3, "Music");
        assertFalse(chosen(3, a));

        click(3, "返回根目录");
        click(3, "Recordings");
        // the recordings tab starts loading; r.wav is chosen meanwhile
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tapped in the browser while tab 1 is still loading; tab 1 must pick up the choice once
        // its list arrives.
        row(3, "r.wav").performClick();
        settle();
        assertTrue(chosen(1, "r.wav"));
    }

    @Test
    public void mixKeepsManyChosenAcrossTabsAndHandsOnTheirPaths() throws Exception {
        grant();
        String a = write(media("a.mp3"), 10).getName();
        File b = write(media("b.mp3"), 10);
        File c = file("VideoParseMusic/cut/c.mp3", 10);
        start(EntrySource.FROM_MIX_AUDIO);
        // Mix mode keeps several choices at once.
        click(0, a);
        click(0, b.getName());
        assertTrue(chosen(0, a) && chosen(0, b.getName()));

        show(3);
        click(3, "Music");
        // The media-store files live under Music, so the browser shows the same two files marked.
        assertTrue(chosen(3, a) && chosen(3, b.getName()));
        // Unchoosing in the browser also clears the mark in tab 0.
        click(3, a);
        show(2);
        click(2, "c.mp3");
        show(0);
        assertFalse(chosen(0, a));
        assertTrue(chosen(0, b.getName()));

        next();
        Bundle extras = asked("/shimu/MergeActivity");
        // Paths are joined with commas in the order chosen, b then c, after a was dropped.
        assertEquals(b.getPath() + "," + c.getPath(), extras.getString("chosePath"));
        assertTrue(extras.getBoolean("isRemax"));
    }

    @Test
    public void formatConversionWritesTheChosenFormat() throws Exception {
        TestMedia.tone(new File(Environment.getExternalStorageDirectory(), "Recordings/tone.mp3"), 1);
        convert("tone.mp3");
        File output = new File(asked("/shimu/AuditionActivity").getString("chosePath"));
        // The output name ends in .wav, and the file must start with RIFF, the WAV container
        // header.
        assertTrue(output.getName(), output.getName().endsWith(".wav"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(output)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals("RIFF".getBytes(), head);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedConversionSaysSoAndLeavesNoOutput() throws Exception {
        // Creates the file empty, then overwrites it with text that is not audio.
        Files.write(file("Recordings/bad.mp3", 0).toPath(), "not audio".getBytes());
        convert("bad.mp3");
        assertEquals("当前格式不支持转换", ShadowToast.getTextOfLatestToast());
        // A failed conversion lists nothing under the extraction outputs and keeps the screen
        // open.
        assertEquals(0, OutputPathUtils.listOutputs(OutputPathUtils.CommandType.AUDIO_EXTRACTION).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqMusicRowsAreNumberedFromOne() throws Exception {
        FileItem first = OutputPathUtils.toFileItem(file("a.mp3", 10));
        // 3 * 1024 * 1024 bytes show as 3.00MB.
        FileItem second = OutputPathUtils.toFileItem(file("b.mp3", 3 * 1024 * 1024));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // Tests the adapter on its own; the third argument is null.
        list.setAdapter(new LocalQQMusicAdapter(app, Arrays.asList(first, second), null));
        // Measuring and laying out at a fixed size creates the row views that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(1);
        assertEquals("2", text(row, R.id.postion_tv));
        assertEquals("b.mp3", text(row, R.id.tv_item_name));
        assertTrue(text(row, R.id.tv_item_time).endsWith("  3.00MB"));
    }

    /** Chooses name in the recordings tab for conversion, picks wav and waits for ffmpeg. */
    private void convert(String name) throws Exception {
        grant();
        start(EntrySource.FROM_FORMAT_CONVERSION);
        show(1);
        click(1, name);
        next();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.wavOption).performClick();
        sheet.findViewById(R.id.confirmButton).performClick();
        // Polls for up to 300 × 20 ms = 6 s of real time and stops early once ARouter reports a
        // lost route or a toast appears. The sleep lets the conversion run off the main looper,
        // and idle runs what it posts back.
        for (int i = 0; i < 300 && Lost.CARDS.isEmpty() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File file(String path, int size) throws Exception {
        return write(new File(storage, path), size);
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        // Writes size zero bytes, replacing any existing content; parent folders are created
        // first.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Adds an audio row to the media store under Music; its file is where the row says (not written). */
    private File media(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        // Inserting with a relative path makes the provider fill DATA with a full path under
        // Music, which is read back below.
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return new File(cursor.getString(0));
        }
    }

    private void start(EntrySource from) throws Exception {
        // EXTRA_FROM picks the mode: cut allows one choice, mix allows several, and conversion
        // opens a format sheet on Next.
        Intent intent = new Intent(app, LocalAudioActivity.class).putExtra(LocalAudioActivity.EXTRA_FROM, from);
        activity = Robolectric.buildActivity(LocalAudioActivity.class, intent).setup().get();
        settle();
    }

    /** Runs the main looper until no tab is loading. */
    private void settle() throws Exception {
        // Up to 200 rounds of 50 ms looper time. A tab counts as loading while its loadingView is
        // visible; a tab not yet created counts as idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean loading = false;
            for (int tab = 0; tab < 4; tab++) {
                loading |= tab(tab) != null && tab(tab).findViewById(R.id.loadingView).getVisibility() == View.VISIBLE;
            }
            if (!loading) {
                return;
            }
            Thread.sleep(5);
        }
        fail("a tab is still loading");
    }

    private View tab(int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position;
        // the fragment is null until that page has been created.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return tab == null ? null : tab.getView();
    }

    private void show(int position) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        settle();
    }

    private List<View> rows(int position) {
        // The browser tab uses its own list id.
        RecyclerView list = tab(position).findViewById(position == 3 ? R.id.fileRecyclerView : R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        // Only rows laid out on screen are children, so off-screen rows are not seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private List<String> names(int position) {
        List<String> names = new ArrayList<>();
        for (View row : rows(position)) {
            names.add(text(row, R.id.tv_item_name));
        }
        return names;
    }

    private View row(int position, String name) {
        // A name not shown gives index -1, and get throws.
        return rows(position).get(names(position).indexOf(name));
    }

    private void click(int position, String name) throws Exception {
        row(position, name).performClick();
        settle();
    }

    private boolean chosen(int position, String name) {
        ImageView icon = row(position, name).findViewById(R.id.iv_item_select);
        // A row counts as chosen when its select icon was inflated from select_icon_cover.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.select_icon_cover;
    }

    private String path() {
        return text(tab(3), R.id.pathText);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void next() throws Exception {
        activity.findViewById(R.id.nextButton).performClick();
        settle();
    }

    /**
     * The extras Next asked for path with: the started screen's, or while that screen is not in
     * the build, those ARouter reported lost.
     */
    private Bundle asked(String path) {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            // The started screen's simple class name must end the route path; for example,
            // "/shimu/CutAudioActivity" matches CutAudioActivity.
            assertTrue(path.endsWith("/" + started.getComponent().getShortClassName().replaceAll(".*\\.", "")));
            return started.getExtras();
        }
        // Otherwise the newest lost postcard must carry the path; with none recorded, get(-1)
        // throws.
        Postcard card = Lost.CARDS.get(Lost.CARDS.size() - 1);
        assertEquals(path, card.getPath());
        return card.getExtras();
    }
}
