/*
 * Both fields hold the same SharedPreferences object, so a write through either is seen through
 * the other. When a key is absent, the getters give defaults: the back camera, audio off and
 * session closed.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

/** The app's settings, kept in the one SharedPreferences file myPreff under both names the screens use. */
public final class AppPreferences {
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("myPreff", Context.MODE_PRIVATE);
        prefs = sharedPreferences;
    }

    public int getCameraFacing() {
        return prefs.getInt("camera", Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean isAudioEnabled() {
        return prefs.getBoolean("audio", false);
    }

    public boolean isSessionOpen() {
        return prefs.getBoolean("session", false);
    }
}
