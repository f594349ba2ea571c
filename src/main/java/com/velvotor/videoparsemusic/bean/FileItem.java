/*
 * Plain serializable holder for one list entry, either a file or a folder. It carries the name,
 * path, modification time, size in bytes, a directory flag and a chosen flag.
 */
package com.velvotor.videoparsemusic.bean;

import java.io.Serializable;

/**
 * A file or folder as the lists show it.
 */
public class FileItem implements Serializable {
    private String name;
    private String path;
    /** Last modified, ms since the epoch. */
    private long time;
    /** Bytes. */
    private long size;
    private boolean directory;
    /**
     * Whether the user has picked this entry; false on a newly created item.
     */
    private boolean hasChose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isHasChose() {
        return hasChose;
    }

    public void setHasChose(boolean hasChose) {
        this.hasChose = hasChose;
    }
}
