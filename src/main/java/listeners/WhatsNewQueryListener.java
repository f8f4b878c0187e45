package listeners;

import com.welvovio.cctvcamera._utils.WhatsNewChecker;

import p7.q_2;

/** Hands the finished What's New query to its checker. */
public final class WhatsNewQueryListener implements q_2.OnCompleteListener {
    private final WhatsNewChecker checker;

    public WhatsNewQueryListener(WhatsNewChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onComplete(q_2 task) {
        checker.onComplete(task);
    }
}
