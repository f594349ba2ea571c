package com.velvotor.videoparsemusic.util;

/**
 * The app's output folder and renaming in place.
 */
public class FileUtils {
    /** The app's output folder on external storage, ending in a separator; set at start. */
    public static String saveDir;

    /**
     * Renames the file at path to newName in the same folder. False when it does not exist or the
     * rename fails.
     */
    public static boolean renameFile(String path, String newName) {
        return FileUtil3.renameFile(path, newName);
    }
}
