// Stand-in for Google+ API markers of Google Play services.
package com.google.android.gms.plus;

public final class Plus {
    /** Plus API marker. */
    public static final Object c = "plus:api";
    /** Plus login scope marker. */
    public static final Object d = "plus:scope";

    private Plus() {
    }
}
