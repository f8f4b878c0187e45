/*
 * Holds the start screen's views as final fields: the root, the ad container and the Get Started
 * button.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Bound views of the start screen (activity_splash). */
public final class ActivitySplashBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adViewContainer;
    public final RelativeLayout btnGetStarted;

    /**
     * Arguments are positional, and the two ConstraintLayout parameters share a type, so their
     * order matters.
     */
    public ActivitySplashBinding(ConstraintLayout rootView, FrameLayout adViewContainer, RelativeLayout btnGetStarted,
            ConstraintLayout splashLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.btnGetStarted = btnGetStarted;
    }
}
