/*
 * Runnable for two jobs, picked by kind. Kind 2 asks the activity to show its interstitial, and
 * kind 4 initialises the ads SDK with the activity as context. Any other kind does nothing, and
 * the thread is chosen by whoever posts it.
 */
package tasks;

import com.google.android.gms.ads.MobileAds;
import com.welvovio.cctvcamera._activity.ParentActivity;

/** Kind 4 initialises the ads (run on its own thread); kind 2 shows the interstitial (run on the main thread). */
public final class SplashTask implements Runnable {
    private final int kind;
    private final ParentActivity activity;

    public SplashTask(int kind, ParentActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                activity.showInterstitialAd();
                break;
            case 4:
                MobileAds.initialize(activity);
                break;
        }
    }
}
