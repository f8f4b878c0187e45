/*
 * One class serves as both an activity-result callback and a task failure listener, and kind
 * chooses which event it reacts to. An instance with any other kind ignores both events.
 */
package callbacks;

import android.app.Activity;
import android.app.Instrumentation;
import android.util.Log;
import android.widget.Toast;

import activityresult.ResultRegistry;
import com.google.android.gms.tasks.Task;

/** Kind 10: the update flow's result, reported unless RESULT_OK; kind 11: logs a failed update check. */
public final class ErrorReporter implements ResultRegistry.Callback, Task.OnFailureListener {
    private final int kind;

    public ErrorReporter(int kind) {
        this.kind = kind;
    }

    /**
     * Forwards to errors.ErrorReporter.report, which always throws, so this never returns
     * normally.
     */
    public static void throwError(String message) {
        errors.ErrorReporter.report(message);
    }

    @Override
    public void onActivityResult(Activity owner, Object result) {
        // A cancelled flow, RESULT_CANCELED, also shows the toast.
        if (kind == 10 && ((Instrumentation.ActivityResult) result).getResultCode() != Activity.RESULT_OK) {
            Toast.makeText(owner, "Please update to latest version", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (kind == 11) {
            Log.e("AppUpdate", "Update check failed: " + e.getMessage());
        }
    }
}
