package com.velvotor.videoparsemusic.util;

import com.velvotor.videoparsemusic.bean.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The app's output folder, the storage browser's folder listing and the file helpers of the
 * editing screens. newName is a name in the same folder as path.
 */
public class FileUtils {
    /** The app's output folder on external storage, ending in a separator; set at start. */
    public static String saveDir;

    /** The folders and audio files in the folder at path: folders first, each part by name. */
    public static List<FileItem> getFileList(String path) {
        List<FileItem> items = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return items;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : files) {
            if (file.isDirectory() || OutputPathUtils.isAudio(file.getName())) {
                items.add(OutputPathUtils.toFileItem(file));
            }
        }
        return items;
    }

    /** The folder that holds path. */
    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    /**
     * Renames the file at path to newName in the same folder. False when it does not exist or the
     * rename fails.
     */
    public static boolean renameFile(String path, String newName) {
        File file = getFileByPath(path);
        return file != null && file.exists() && file.renameTo(new File(file.getParentFile(), newName));
    }

    /** Copies the file at path to newName beside it. */
    public static boolean copyFile(String path, String newName) {
        File source = getFileByPath(path);
        if (source == null || !source.isFile()) {
            return false;
        }
        File target = new File(source.getParentFile(), newName);
        // Copying onto itself would empty the file, and there is nothing to copy.
        if (target.equals(source)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() && file.delete();
    }
}
