/*
 * An AlertDialog.Builder whose message and two buttons come from a DialogParams filled in before
 * the dialog is created.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Builds an alert dialog from its params. */
public final class DialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        // The params are read at create time, which show also goes through, so fields set at any
        // point before then take effect.
        setMessage(params.message);
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
        return super.create();
    }
}
