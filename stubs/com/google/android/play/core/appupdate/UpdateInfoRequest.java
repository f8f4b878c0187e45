// Stand-in for the store's update library: the update-info request, and the step
// that the connection's handler runs for it.
package q8;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;
import r8.n_2;

public final class g_2 implements Runnable {
    private final i_2 service;
    private final String packageName;
    private g_2 request;
    private final TaskCompletionSource source;

    /** The request: asks the store for this package's update info and completes the task with it. */
    public g_2(i_2 service, TaskCompletionSource source, String packageName, TaskCompletionSource failureSource) {
        this.service = service;
        this.source = source;
        this.packageName = packageName;
    }

    /** The step run on the connection's handler: runs the request. */
    public g_2(n_2 connection, TaskCompletionSource source, TaskCompletionSource resultSource, g_2 request) {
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
            long installed = service.context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            boolean available = n_2.availableVersionCode > installed;
            Intent flow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .setPackage(n_2.STORE_PACKAGE);
            source.setResult(new UpdateInfo(available, available, flow));
        } catch (PackageManager.NameNotFoundException e) {
            source.setException(e);
        }
    }
}
