package androidx.fragment.app;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvovio.cctvcamera._activity.MainActivity;

/** Back press on the main screen: closes an open drawer, otherwise leaves the screen. */
public final class r0_2 implements Runnable {
    private final MainActivity activity;

    public r0_2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DrawerLayout drawer = activity.viewHolder.drawerLayout;
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            activity.finish();
        }
    }
}
