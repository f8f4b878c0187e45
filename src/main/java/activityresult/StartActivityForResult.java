/*
 * Passes the launcher's input through as the intent, so the input must be an Intent or the cast
 * throws. It wraps the returned code and data in an Instrumentation.ActivityResult.
 */
package activityresult;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

/** Activity-result contract: starts the given intent for a result and reads back its code and data. */
public final class StartActivityForResult implements ResultRegistry.Contract {
    @Override
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
