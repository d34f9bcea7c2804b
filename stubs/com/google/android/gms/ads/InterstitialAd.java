// Stand-in for Google's ads SDK (not served): loadAd makes an ad ready, told in a message on the
// main thread; show uses it up and tells the listener that it closed. Nothing is drawn or fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    /**
     * The context and ad unit id are ignored. The SDK throws IllegalStateException from loadAd
     * when no ad unit id has been set, but this stub never checks.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // isLoaded turns true at once, before any message runs; in the SDK it turns true only once
        // an ad has arrived.
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * onAdClosed runs synchronously inside show, with no full-screen activity and no onAdOpened.
     * Calling show with nothing loaded does nothing.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
