package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * Bound views of the main screen: a ad container, b drawer list, c drawer layout, d pro tile,
 * e saved-videos tile, f settings tile, g record tile, h menu, i notification icon, j drawer panel.
 */
public final class p10 {
    public View a, b, c, d, e, f, g, h, i, j;
}
