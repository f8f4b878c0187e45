// Update library stand-in: the update manager, made on first use by its provider.
package com.google.android.play.core.appupdate;

public final class AppUpdateManager {
    public final UpdateManagerProvider provider;

    public AppUpdateManager(UpdateManagerProvider provider) {
        this.provider = provider;
    }
}
