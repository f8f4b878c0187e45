/*
 * Base activity that the screens extend for shared plumbing. Results that arrive in
 * onActivityResult are forwarded to its ResultRegistry. Back presses go to the single Runnable set
 * on the BackDispatcher, and fall back to default back handling when none is set.
 */
package com.welvovio.cctvcamera._activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import activityresult.ResultRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/** Base of the screens: ads, the result registry and its key counter, the back dispatcher. */
public class ParentActivity extends Activity {
    public final ResultRegistry resultRegistry = new ResultRegistry();
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    public final void loadAd(FrameLayout container) {
        container.removeAllViews();
        container.addView(new AdView(this));
    }

    public final void loadBannerAd(FrameLayout container) {
        loadAd(container);
    }

    public final void showInterstitialAd() {
        MobileAds.showInterstitial(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, and the registry then ignores codes it did not hand out.
        resultRegistry.dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (backDispatcher.callback != null) {
            // The callback replaces default back handling entirely, so it must finish the activity
            // itself when the screen should close.
            backDispatcher.callback.run();
        } else {
            super.onBackPressed();
        }
    }

    public static final class BackDispatcher {
        Runnable callback;

        public void addCallback(Runnable callback, Activity owner) {
            // Only one callback is kept, so a later call replaces the earlier one.
            this.callback = callback;
        }
    }
}
