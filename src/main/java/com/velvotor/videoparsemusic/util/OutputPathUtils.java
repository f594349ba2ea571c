package com.velvotor.videoparsemusic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.velvotor.videoparsemusic.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Where each editing command writes: directly in the app's output folder (FileUtils.saveDir), the
 * file named after the command's word and the first input.
 */
public class OutputPathUtils {
    /** Extensions the lists count as audio. */
    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "aac", "m4a", "flac", "wma", "wav", "ogg", "amr");

    public enum CommandType {
        /** Sound taken out of a video; the caller appends the chosen format's extension. */
        AUDIO_EXTRACTION("extract", ""),
        CUT_AUDIO("cut", "mp3"),
        MERGE_AUDIO("merge", "mp3"),
        MIX_AUDIO("mix", "mp3"),
        VARIABLE_SPEED("speed", "mp3");

        /** What starts the names of the command's outputs: its word and "_". */
        final String prefix;
        final String extension;

        CommandType(String word, String extension) {
            this.prefix = word + "_";
            this.extension = extension;
        }
    }

    /** The audio outputs of a command (every output for null), newest first. */
    public static List<FileItem> listOutputs(CommandType type) {
        List<FileItem> items = listAudio(new File(FileUtils.saveDir));
        for (Iterator<FileItem> it = items.iterator(); type != null && it.hasNext(); ) {
            if (!it.next().getName().startsWith(type.prefix)) {
                it.remove();
            }
        }
        return items;
    }

    /**
     * The output for sources: the command's word, the first source's name and the time of the
     * call, with the command's extension (a video output is mp4).
     */
    public static String getOutputPath(CommandType type, boolean isVideo, String... sources) {
        return pathFor(type, isVideo, baseName(sources) + "_" + System.currentTimeMillis());
    }

    /** As getOutputPath, but never the path of an existing file. */
    public static String getUniqueOutputPath(CommandType type, boolean isVideo, String... sources) {
        String name = baseName(sources) + "_" + System.currentTimeMillis();
        String path = pathFor(type, isVideo, name);
        for (int i = 1; new File(path).exists(); i++) {
            path = pathFor(type, isVideo, name + "_" + i);
        }
        return path;
    }

    /** A new output path for an intermediate or final file of an audio (or video) command. */
    public static String createOutputPath(CommandType type, boolean isAudio, boolean isVideo, String[] sources) {
        return getUniqueOutputPath(type, isVideo && !isAudio, sources);
    }

    private static String pathFor(CommandType type, boolean isVideo, String name) {
        String extension = isVideo ? "mp4" : type.extension;
        File dir = new File(FileUtils.saveDir);
        dir.mkdirs();
        name = type.prefix + name;
        return new File(dir, extension.isEmpty() ? name : name + "." + extension).getPath();
    }

    private static String baseName(String[] sources) {
        String name = sources == null || sources.length == 0 || sources[0] == null ? "audio" : new File(sources[0]).getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name).replaceAll("\\s", "");
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /** The audio files under dir and its subfolders, newest first. */
    public static List<FileItem> listAudio(File dir) {
        List<FileItem> items = new ArrayList<>();
        collectAudio(dir, items);
        Collections.sort(items, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return items;
    }

    private static void collectAudio(File dir, List<FileItem> items) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectAudio(file, items);
            } else if (isAudio(file.getName())) {
                items.add(toFileItem(file));
            }
        }
    }

    /** The device's audio as the media store lists it, newest first; rows whose file is gone are left out. */
    public static List<FileItem> getMultimediaAudioList(Context context) {
        List<FileItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.isFile()) {
                    items.add(toFileItem(file));
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** The audio in the recordings folder (Recordings on external storage), newest first. */
    public static List<FileItem> getRecordingAudioList(Context context) {
        return listAudio(new File(Environment.getExternalStorageDirectory(), "Recordings"));
    }

    /** The app's own outputs (all under FileUtils.saveDir), newest first. */
    public static List<FileItem> getClipAudioList(Context context) {
        return listAudio(new File(FileUtils.saveDir));
    }

    public static boolean isAudio(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static FileItem toFileItem(File file) {
        FileItem item = new FileItem();
        item.setName(file.getName());
        item.setPath(file.getPath());
        item.setTime(file.lastModified());
        item.setSize(file.length());
        item.setDirectory(file.isDirectory());
        return item;
    }
}
