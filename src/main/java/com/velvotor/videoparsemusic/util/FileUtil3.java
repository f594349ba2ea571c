package com.velvotor.videoparsemusic.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the editing screens. newName is a name in the same folder as path.
 */
public class FileUtil3 {

    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }

    public static File getFile(String path) {
        return getFileByPath(path);
    }

    public static boolean isFileExists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    public static boolean renameFile(String path, String newName) {
        File file = getFileByPath(path);
        return file != null && file.exists() && file.renameTo(new File(file.getParentFile(), newName));
    }

    public static boolean rename(String path, String newName) {
        return renameFile(path, newName);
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
