// Stand-in for the store's update service connection. The store knows no newer version
// of any app unless a test sets availableVersionCode.
package com.google.android.play.core.appupdate;

import android.os.Handler;
import android.os.Looper;

public final class UpdateServiceConnection {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static long availableVersionCode;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
