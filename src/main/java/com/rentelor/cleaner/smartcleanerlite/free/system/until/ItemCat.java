/*
 * Holds the config that decides which apps are promoted and whether notifications and ads may
 * show. Gson fills it from JSON, and the int constructor builds the default used when reading
 * fails.
 */
package com.rentelor.cleaner.smartcleanerlite.free.system.until;

import java.util.ArrayList;

/**
 * The service's config, read by Gson from JSON whose keys are these field names.
 */
public class ItemCat {

    /**
     * Supplied by the fallback constructor's argument, otherwise taken from the JSON key time.
     */
    private int time;

    private ArrayList<String> arrNoti;

    private ArrayList<String> arrNotNoti;

    /**
     * Kept as strings, not booleans; the fallback sets both this and showAdmob to "yes".
     */
    private String showNoti;

    private String showAdmob;

    /**
     * Per host app lists of excluded apps, one ItemApp each.
     */
    private ArrayList<ItemApp> arrItemNot;

    /**
     * The fallback when no config could be read: nothing to promote, both flags allowed.
     */
    public ItemCat(int time) {
        this.time = time;
        // Empty lists instead of null, so callers of the getters can iterate without a null check.
        arrNoti = new ArrayList<>();
        arrNotNoti = new ArrayList<>();
        showNoti = "yes";
        showAdmob = "yes";
        arrItemNot = new ArrayList<>();
    }

    public int getTime() {
        return time;
    }

    public ArrayList<String> getArrNoti() {
        return arrNoti;
    }

    public ArrayList<String> getArrNotNoti() {
        return arrNotNoti;
    }

    public String getShowNoti() {
        return showNoti;
    }

    public String getShowAdmob() {
        return showAdmob;
    }

    public ArrayList<ItemApp> getArrItemNot() {
        return arrItemNot;
    }
}
