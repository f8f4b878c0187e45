/*
 * Holds stateless static helpers used by the screens' view bindings and by code that needs an
 * already-failed task.
 */
package util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

/** View lookup for the screens' bindings, and a task that has already failed. */
public final class Helpers {
    public static View findChildViewById(View root, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Only the root's children are searched, each through its own subtree, so the root
            // never matches even if it has the id. A root that is not a ViewGroup gives null.
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i).findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * The task is finished before it is returned, so listeners added later see the failure without
     * waiting.
     */
    public static Task forException(Exception e) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(e);
        return source.task;
    }
}
