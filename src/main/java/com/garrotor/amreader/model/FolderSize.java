/*
 * An immutable pair of a folder name and a byte count, both set once by the constructor.
 */
package com.garrotor.amreader.model;

/**
 * A folder's name and the bytes of all files below it.
 */
public class FolderSize {
    private String name;
    private long size;

    public FolderSize(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
