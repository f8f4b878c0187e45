package androidx.fragment.app;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import f.ResultRegistry;

/** Activity-result contract; kind 3 starts the given intent for a result and reads back its code and data. */
public final class v0_2 implements ResultRegistry.Contract {
    public v0_2(int kind) {
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
