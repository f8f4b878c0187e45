package com.google.android.gms.internal.ads;

import android.view.View;

/** Bound views of the main screen, in the order MainActivity assigns them. */
public final class p10 {
    public View a, b, c, d, e, f, g, h, i, j;
}
