// Update library stand-in: holder of the shared update manager.
package com.google.android.play.core.appupdate;

public final class UpdateManagerHolder {
    public static AppUpdateManager instance;
}
