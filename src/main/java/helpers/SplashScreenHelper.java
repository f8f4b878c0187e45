/*
 * install replaces the splash theme with AppTheme. It must run before setContentView, because
 * views inflated earlier keep the old theme.
 */
package helpers;

import android.app.Activity;

import com.welvovio.cctvcamera.R;

/** Below API 31 the splash theme's window background is the splash; installing switches to the app theme. */
public final class SplashScreenHelper {
    private final Activity activity;

    public SplashScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        activity.setTheme(R.style.AppTheme);
    }
}
