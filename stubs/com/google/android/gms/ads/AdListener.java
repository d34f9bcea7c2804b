// Stand-in for Google's ads SDK (not served): the callbacks the app overrides.
package com.google.android.gms.ads;

/**
 * Google's AdListener also has callbacks such as onAdFailedToLoad and onAdOpened, which this stub
 * lacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
