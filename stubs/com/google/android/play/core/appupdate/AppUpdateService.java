// Stand-in for the store's update library: the update service; its connection (a)
// exists only when the store app is installed.
package q8;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.emoji2.text.s_2;

import r8.n_2;

public final class i_2 {
    public static final s_2 e = new s_2("AppUpdateService");
    public final n_2 a;
    final Context context;

    public i_2(Context context) {
        this.context = context;
        n_2 connection;
        try {
            context.getPackageManager().getPackageInfo(n_2.STORE_PACKAGE, 0);
            connection = new n_2();
        } catch (PackageManager.NameNotFoundException e) {
            connection = null;
        }
        a = connection;
    }
}
