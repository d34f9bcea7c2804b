// Stand-in for Google's ads SDK (not served): it serves no ad and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Both arguments are ignored; the SDK's initialize starts its ad services.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
