/*
 * Delegates to Helpers.findChildViewById, so an id on the root itself is not found.
 */
package views;

import android.view.View;

import util.Helpers;

/** Finds a view of an inflated layout by id. */
public final class ViewFinder {
    public static View findChild(View root, int id) {
        return Helpers.findChildViewById(root, id);
    }
}
