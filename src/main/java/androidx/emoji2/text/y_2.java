package androidx.emoji2.text;

import android.view.View;

/** Views of the start screen: x the root, y the ad container, z the Get Started button, A the root again. */
public final class y_2 {
    public final View x;
    public final View y;
    public final View z;
    public final View A;

    public y_2(View x, View y, View z, View a) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = a;
    }
}
