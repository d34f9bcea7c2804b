package com.rentelor.cleaner.smartcleanerlite.free.item;

import android.graphics.drawable.Drawable;

import java.io.File;

public class ItemFileCache {

    private File file;

    private Drawable icon;

    private long size;

    private String name;

    private boolean check;

    public ItemFileCache(File file, Drawable icon, String name, long size, boolean check) {
        this.file = file;
        this.icon = icon;
        this.name = name;
        this.size = size;
        this.check = check;
    }

    public long getSize() {
        return size;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public File getFile() {
        return file;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }
}
