package com.velvotor.videoparsemusic.util;

import com.velvotor.videoparsemusic.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Folder listing for the storage browser.
 */
public class FileUtil2 {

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
}
