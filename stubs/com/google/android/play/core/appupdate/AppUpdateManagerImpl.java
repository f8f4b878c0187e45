// Update library stand-in: the manager's service and context.
package com.google.android.play.core.appupdate;

import android.content.Context;

import activityresult.ResultLauncher;

public final class AppUpdateManagerImpl {
    public final AppUpdateService service;
    public final Context context;

    public AppUpdateManagerImpl(AppUpdateService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public void startUpdateFlowForResult(UpdateInfo info, ResultLauncher launcher) {
        // This launches unconditionally, whereas the library first checks the update is allowed.
        launcher.launch(info.flowIntent);
    }
}
