// Update library stand-in: what the store says of an update.
package com.google.android.play.core.appupdate;

import android.content.Intent;

public final class UpdateInfo {
    public final boolean updateAvailable;
    public final boolean immediateAllowed;
    public final Intent flowIntent;

    UpdateInfo(boolean updateAvailable, boolean immediateAllowed, Intent flowIntent) {
        this.updateAvailable = updateAvailable;
        this.immediateAllowed = immediateAllowed;
        this.flowIntent = flowIntent;
    }
}
