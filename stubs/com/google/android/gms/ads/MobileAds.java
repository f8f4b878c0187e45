// Stand-in for the ad SDK (ad services are not rebuilt): initialises, and never has an interstitial to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public final class MobileAds {
    public static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Shows a loaded interstitial; the stand-in never has one, so nothing shows. */
    public static boolean showInterstitial(Activity activity) {
        return false;
    }
}
