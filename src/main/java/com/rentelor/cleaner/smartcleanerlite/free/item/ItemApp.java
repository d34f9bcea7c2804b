package com.rentelor.cleaner.smartcleanerlite.free.item;

import android.graphics.drawable.Drawable;

public class ItemApp {

    private String pack;

    private String name;

    private boolean check;

    private Drawable icon;

    public String getPack() {
        return pack;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ItemApp(String pack, String name, boolean check, Drawable icon) {
        this.pack = pack;
        this.name = name;
        this.check = check;
        this.icon = icon;
    }
}
