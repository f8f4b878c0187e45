/*
 * Mutable holder that a DialogBuilder reads in create. Each button pairs its text with the
 * listener called when that button is pressed.
 */
package dialog;

import android.content.DialogInterface;

/** Texts and button listeners of a DialogBuilder's dialog. */
public final class DialogParams {
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
