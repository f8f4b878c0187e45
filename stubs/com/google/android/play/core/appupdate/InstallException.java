// Update library stand-in: a failed request.
package com.google.android.play.core.appupdate;

public final class InstallException extends Exception {
    public InstallException(int errorCode) {
        // The code is kept only in the message; the library's getErrorCode returns it.
        super("Install Error(" + errorCode + ")");
    }
}
