/*
 * As a back callback it replaces default back handling. The first press closes an open start-side
 * drawer, and a press with the drawer closed finishes the activity.
 */
package listeners;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvovio.cctvcamera._activity.MainActivity;

/** Back press on the main screen: closes an open drawer, otherwise leaves the screen. */
public final class DrawerBackCallback implements Runnable {
    private final MainActivity activity;

    public DrawerBackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DrawerLayout drawer = activity.binding.drawerLayout;
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            activity.finish();
        }
    }
}
