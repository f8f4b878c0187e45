/*
 * Sets AppTheme on the activity and registers an exit listener that removes the splash view at
 * once, so no exit animation plays; getSplashScreen exists only from API 31.
 */
package splash;

import android.app.Activity;
import android.window.SplashScreenView;

import com.welvovio.cctvcamera.R;

/** API 31+: the platform splash screen shows until the first frame, then the app theme applies. */
public final class SplashScreen31Helper {
    private final Activity activity;

    public SplashScreen31Helper(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        activity.setTheme(R.style.AppTheme);
        activity.getSplashScreen().setOnExitAnimationListener(SplashScreenView::remove);
    }
}
