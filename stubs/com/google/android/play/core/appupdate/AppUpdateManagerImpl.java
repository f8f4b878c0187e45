// Stand-in for the store's update library: the manager's service (a) and context (b).
package q8;

import android.content.Context;

import activityresult.ResultLauncher;

public final class e_2 {
    public final i_2 a;
    public final Context b;

    public e_2(i_2 a, Context b) {
        this.a = a;
        this.b = b;
    }

    public void startUpdateFlowForResult(UpdateInfo info, ResultLauncher launcher) {
        launcher.launch(info.flowIntent);
    }
}
