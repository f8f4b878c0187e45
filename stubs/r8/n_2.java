// Stand-in for the store's update service connection (not to be had here). The store knows no newer version
// of any app unless a test sets availableVersionCode.
package r8;

import android.os.Handler;
import android.os.Looper;

public final class n_2 {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static long availableVersionCode;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The handler the service's requests run on. */
    public Handler a() {
        return handler;
    }
}
