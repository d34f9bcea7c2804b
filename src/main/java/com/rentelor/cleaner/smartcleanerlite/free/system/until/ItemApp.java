/*
 * One entry of ItemCat's arrItemNot; it has no setters, so only the JSON read fills its fields.
 */
package com.rentelor.cleaner.smartcleanerlite.free.system.until;

import java.util.ArrayList;

/**
 * A host app of the config and the promoted apps it must not show.
 */
public class ItemApp {

    private String name;

    private ArrayList<String> arrApp;

    public String getName() {
        return name;
    }

    public ArrayList<String> getArrApp() {
        return arrApp;
    }
}
