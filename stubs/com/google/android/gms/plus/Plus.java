// Stand-in for Google+ API markers of Google Play services.
package com.google.android.gms.plus;

public final class Plus {
    /** Plus API marker. */
    public static final Object API = "plus:api";
    /** Plus login scope marker. */
    public static final Object SCOPE_PLUS_LOGIN = "plus:scope";

    private Plus() {
    }
}
