/*
 * Passes the id straight to Context.getDrawable, which throws Resources.NotFoundException for an
 * unknown id.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads a drawable resource with the context's theme. */
public final class DrawableLoader {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
