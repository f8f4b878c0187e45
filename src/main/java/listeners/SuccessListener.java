/*
 * Serves as the success callback for two different tasks, told apart by whether an update manager
 * was given. Without one, success is recorded as topic=true in the shared preferences. With one,
 * the result is read as UpdateInfo, and the immediate flow starts only when both flags are set.
 */
package listeners;

import com.welvovio.cctvcamera._activity.MainActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManagerImpl;
import com.google.android.play.core.appupdate.UpdateInfo;

/** Topic subscribed: stores topic; with an update manager: starts an available immediate update. */
public final class SuccessListener implements Task.OnSuccessListener {
    private final MainActivity activity;
    private final AppUpdateManagerImpl updateManager;

    public SuccessListener(MainActivity activity) {
        this(activity, null);
    }

    public SuccessListener(MainActivity activity, AppUpdateManagerImpl updateManager) {
        this.activity = activity;
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(Object result) {
        if (updateManager == null) {
            activity.prefsHelper.prefs.edit().putBoolean("topic", true).apply();
            return;
        }
        // Attached with a manager, this listener needs a task whose result is UpdateInfo; any
        // other result throws ClassCastException here.
        UpdateInfo info = (UpdateInfo) result;
        if (info.updateAvailable && info.immediateAllowed) {
            updateManager.startUpdateFlowForResult(info, activity.resultLauncher);
        }
    }
}
