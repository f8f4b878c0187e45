// Stand-in for the store's update service connection. The store knows no newer version
// of any app unless a test sets availableVersionCode.
package r8;

import android.os.Handler;
import android.os.Looper;

public final class n_2 {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static long availableVersionCode;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler a() {
        return handler;
    }
}
