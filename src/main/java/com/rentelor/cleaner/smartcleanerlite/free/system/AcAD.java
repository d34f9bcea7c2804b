/*
 * Shows an interstitial that ServiceLove holds in a static field, so the service and this activity
 * share one ad object. When no ad is ready, the screen never shows anything.
 */
package com.rentelor.cleaner.smartcleanerlite.free.system;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.rentelor.cleaner.smartcleanerlite.free.system.service.ServiceLove;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial that ServiceLove loaded and closes with it.
 */
public class AcAD extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or not-yet-loaded ad means there is nothing to show, and finishing here keeps an
        // empty screen from staying open.
        if (ServiceLove.mInterstitialAd == null || !ServiceLove.mInterstitialAd.isLoaded()) {
            finish();
            return;
        }
        // The listener is set before show so the close is never missed; it replaces any listener
        // already on the shared ad.
        ServiceLove.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
        ServiceLove.mInterstitialAd.show();
    }
}
