package com.rentelor.cleaner.smartcleanerlite.free.item;

import android.graphics.drawable.Drawable;

public class ItemAppUse {

    private String pack;

    private String name;

    private Drawable icon;

    private int per;

    public ItemAppUse(String pack, String name, Drawable icon, int per) {
        this.pack = pack;
        this.per = per;
        this.name = name;
        this.icon = icon;
    }

    public int getPer() {
        return per;
    }

    public String getPack() {
        return pack;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
