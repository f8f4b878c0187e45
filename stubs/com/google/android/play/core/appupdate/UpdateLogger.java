// Stand-in for the store's update library: its logger, y the tag.
package androidx.emoji2.text;

import android.util.Log;

import java.util.Locale;

public final class s_2 {
    public final String y;

    public s_2(String tag) {
        y = tag;
    }

    public static String k(String tag, String format, Object[] args) {
        return tag + " : " + String.format(Locale.US, format, args);
    }

    public void j(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", k(y, format, args));
        }
    }
}
