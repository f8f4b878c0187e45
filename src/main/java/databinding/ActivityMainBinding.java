/*
 * Holds the main screen's views in public, non-final fields and has no constructor, so whoever
 * creates it assigns each field before the screen reads it.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

/** Bound views of the main screen (activity_main). */
public final class ActivityMainBinding {
    public FrameLayout adViewContainer;
    public ListView drawer;
    public DrawerLayout drawerLayout;
    public ConstraintLayout llForPro, llForSavedVideos, llForSetting, llForVideoRecord;
    public ImageView menu, notification;
    public RelativeLayout rlListView;
}
