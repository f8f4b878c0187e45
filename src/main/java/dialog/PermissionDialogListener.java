/*
 * One listener class serves both dialog buttons, and kind, fixed at construction, chooses the
 * action. Any other kind does nothing.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Buttons of the permission dialog: kind 0 opens this app's system settings page, kind 1 closes the dialog. */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int kind;

    public PermissionDialogListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // The package URI selects this app's own details page, where the user can grant
                // the permissions they denied earlier.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }
}
