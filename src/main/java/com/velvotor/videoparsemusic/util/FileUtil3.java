package com.velvotor.videoparsemusic.util;

import java.io.File;

/**
 * File operations on paths.
 */
public class FileUtil3 {

    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    /** Renames the file at path to newName in the same folder. */
    public static boolean renameFile(String path, String newName) {
        return path != null && FileUtils.renameFile(path, newName);
    }

    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() && file.delete();
    }
}
