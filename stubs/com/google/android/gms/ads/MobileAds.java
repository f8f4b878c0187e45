// Stand-in for the ad SDK: has nothing to initialise, and never has an interstitial to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public final class MobileAds {
    /**
     * Does nothing; the real one starts the SDK.
     */
    public static void initialize(Context context) {
    }

    public static boolean showInterstitial(Activity activity) {
        return false;
    }
}
