// Update library stand-in: the update service; its connection
// exists only when the store app is installed.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUpdateService {
    public static final UpdateLogger logger = new UpdateLogger("AppUpdateService");
    public final UpdateServiceConnection connection;
    final Context context;

    public AppUpdateService(Context context) {
        this.context = context;
        UpdateServiceConnection connection;
        try {
            context.getPackageManager().getPackageInfo(UpdateServiceConnection.STORE_PACKAGE, 0);
            connection = new UpdateServiceConnection();
        } catch (PackageManager.NameNotFoundException e) {
            connection = null;
        }
        this.connection = connection;
    }
}
