/*
 * Forwards the What's New query task to its checker however the task ended, so the checker itself
 * must test success or failure.
 */
package listeners;

import com.welvovio.cctvcamera._utils.WhatsNewChecker;

import com.google.android.gms.tasks.Task;

/** Hands the finished What's New query to its checker. */
public final class WhatsNewQueryListener implements Task.OnCompleteListener {
    private final WhatsNewChecker checker;

    public WhatsNewQueryListener(WhatsNewChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onComplete(Task task) {
        checker.onComplete(task);
    }
}
