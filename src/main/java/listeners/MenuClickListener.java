/*
 * Handles clicks on the main screen's buttons, with one instance per button told apart by the kind
 * number given at construction. The screen-opening kinds go through open, which first calls the
 * activity's tryShowAd and only then starts the target screen. The menu kind opens the drawer from
 * the start edge. The last two kinds hand off to AppUtils without the ad step.
 */
package listeners;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.welvovio.cctvcamera._activity.MainActivity;
import com.welvovio.cctvcamera._activity.SavedVideosActivity;
import com.welvovio.cctvcamera._activity.SettingActivity;
import com.welvovio.cctvcamera._activity.VideoRecordActivity;
import com.welvovio.cctvcamera._utils.AppUtils;

/** Main screen buttons: 0 record, 1 menu, 2 saved videos, 3 settings, 4 What's New, 5 pro. */
public final class MenuClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int kind;

    public MenuClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A kind outside 0 to 5 matches no case, so the click does nothing.
        switch (kind) {
            case 0:
                open(VideoRecordActivity.class);
                break;
            case 1:
                activity.binding.drawerLayout.openDrawer(Gravity.START);
                break;
            case 2:
                open(SavedVideosActivity.class);
                break;
            case 3:
                open(SettingActivity.class);
                break;
            case 4:
                AppUtils.showWhatsNew(activity);
                break;
            case 5:
                AppUtils.openStore(activity, AppUtils.PRO_PAGE);
                break;
        }
    }

    /**
     * The ad attempt comes before the start, so the counter behind the interstitial advances on
     * every screen opened from here.
     */
    private void open(Class<?> screen) {
        activity.tryShowAd();
        activity.startActivity(new Intent(activity, screen));
    }
}
