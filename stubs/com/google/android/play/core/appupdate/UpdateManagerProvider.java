// Stand-in for the store's update library: makes the update manager once.
package androidx.emoji2.text;

import android.content.Context;

import q8.e_2;
import q8.i_2;

public final class o_2 {
    private final Context context;
    private e_2 manager;

    public o_2(Context context, byte unused) {
        this.context = context;
    }

    public synchronized Object zza() {
        if (manager == null) {
            manager = new e_2(new i_2(context), context);
        }
        return manager;
    }
}
