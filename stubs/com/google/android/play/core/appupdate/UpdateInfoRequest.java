// Update library stand-in: the update-info request, and the step
// that the connection's handler runs for it.
package com.google.android.play.core.appupdate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class UpdateInfoRequest implements Runnable {
    private final AppUpdateService service;
    private final String packageName;
    private UpdateInfoRequest request;
    private final TaskCompletionSource source;

    /** The request: completes the task with this package's update info. */
    public UpdateInfoRequest(AppUpdateService service, TaskCompletionSource source, String packageName,
                             TaskCompletionSource failureSource) {
        this.service = service;
        this.source = source;
        this.packageName = packageName;
    }

    /** The step that runs the request. */
    public UpdateInfoRequest(UpdateServiceConnection connection, TaskCompletionSource source,
                             TaskCompletionSource resultSource, UpdateInfoRequest request) {
        this(null, source, null, resultSource);
        this.request = request;
    }

    @Override
    public void run() {
        if (request != null) {
            request.run();
            return;
        }
        try {
            // Unlike Play Core, which asks the Play Store service for update info, this stub
            // compares the installed version code with the static availableVersionCode.
            long installed = service.context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            boolean available = UpdateServiceConnection.availableVersionCode > installed;
            Intent flow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .setPackage(UpdateServiceConnection.STORE_PACKAGE);
            source.setResult(new UpdateInfo(available, available, flow));
        } catch (PackageManager.NameNotFoundException e) {
            source.setException(e);
        }
    }
}
