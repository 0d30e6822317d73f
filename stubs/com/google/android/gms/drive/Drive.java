// Stand-in for Google Drive API markers of Google Play services.
package com.google.android.gms.drive;

public final class Drive {
    /** Drive API marker. */
    public static final Object API = "drive:api";
    /** Drive app-folder scope marker. */
    public static final Object SCOPE_APPFOLDER = "drive:scope";

    private Drive() {
    }
}
