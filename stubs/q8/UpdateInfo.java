// Stand-in for the store's in-app update library (not to be had here): what the store says of an update.
package q8;

import android.content.Intent;

public final class UpdateInfo {
    public final boolean updateAvailable;
    public final boolean immediateAllowed;
    /** Opens the store's update of this app. */
    public final Intent flowIntent;

    UpdateInfo(boolean updateAvailable, boolean immediateAllowed, Intent flowIntent) {
        this.updateAvailable = updateAvailable;
        this.immediateAllowed = immediateAllowed;
        this.flowIntent = flowIntent;
    }
}
