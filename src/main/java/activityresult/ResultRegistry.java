/*
 * Maps request codes to launchers so that an activity's onActivityResult can route a result back
 * to the launcher that started it. register must run before launch. dispatchResult parses the data
 * with the launcher's contract, then hands the parsed result to that launcher's callback.
 */
package activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Activity-result registry: each launcher gets a request code, and its result goes to its callback. */
public final class ResultRegistry {
    /** Turns a launcher's input into an intent, and a result code and data into a result. */
    public interface Contract {
        Intent createIntent(Context context, Object input);

        Object parseResult(int resultCode, Intent data);
    }

    public interface Callback {
        void onActivityResult(Activity owner, Object result);
    }

    private final Map<Integer, ResultLauncher> launchers = new HashMap<>();

    public ResultLauncher register(String key, Activity owner, Contract contract, Callback callback) {
        // Codes count up from 0x10000 by the map's size: the first launcher gets 0x10000 and the
        // second gets 0x10001.
        ResultLauncher launcher = new ResultLauncher(owner, 0x10000 + launchers.size(), contract, callback);
        launchers.put(launcher.requestCode, launcher);
        return launcher;
    }

    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        ResultLauncher launcher = launchers.get(requestCode);
        // A code that no launcher owns is ignored, such as one started directly with
        // startActivityForResult.
        if (launcher != null) {
            launcher.callback.onActivityResult(launcher.owner, launcher.contract.parseResult(resultCode, data));
        }
    }
}
