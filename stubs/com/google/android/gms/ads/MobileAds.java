// Stand-in for the ad SDK: initialises, and never has an interstitial to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public final class MobileAds {
    public static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean showInterstitial(Activity activity) {
        return false;
    }
}
