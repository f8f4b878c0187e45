// Update library stand-in: makes the update manager once.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class UpdateManagerProvider {
    private final Context context;
    private AppUpdateManagerImpl manager;

    public UpdateManagerProvider(Context context) {
        this.context = context;
    }

    public synchronized AppUpdateManagerImpl get() {
        if (manager == null) {
            manager = new AppUpdateManagerImpl(new AppUpdateService(context), context);
        }
        return manager;
    }
}
