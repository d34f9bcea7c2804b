/*
 * Static helpers: a connectivity check, opening a package's store page through a market URI, and a
 * blocking image download.
 */
package com.rentelor.cleaner.smartcleanerlite.free.system.until;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

public class OtherUntil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that exists
        // but isn't connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void rateMyApplication(Context context, String pak) {
        // The market scheme needs an installed store app to handle it; with none, startActivity
        // throws and the call does nothing.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pak));
        // NEW_TASK lets a non-Activity context, such as a service or the application, start the
        // activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads and decodes an image, null when it can't be had.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Opens a network connection on the calling thread, so this must not run on the main
            // thread.
            InputStream input = new URL(src).openStream();
            // decodeStream gives null for data it can't decode, and that null is returned as is.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
