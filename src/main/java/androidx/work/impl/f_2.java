package androidx.work.impl;

import com.welvovio.cctvcamera._utils.WhatsNewChecker;

import p7.q_2;

/** Kind 2: hands the finished What's New query to its checker. */
public final class f_2 implements q_2.OnCompleteListener {
    private final WhatsNewChecker checker;

    public f_2(int kind, WhatsNewChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onComplete(q_2 task) {
        checker.onComplete(task);
    }
}
