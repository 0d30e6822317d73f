/*
 * Holds column names for ordering or selection; toString joins them with commas and no spaces, so
 * a and b give "a,b" and no names give an empty string.
 */
package core.db;

import android.text.TextUtils;

public class Projection {

    private String[] names;

    public Projection() {
        this.setNames(new String[]{});
    }

    public int size() {
        return this.getNames().length;
    }

    @Override
    public String toString() {
        return TextUtils.join(",", this.getNames());
    }

    private String[] getNames() {
        return names;
    }

    private void setNames(String[] names) {
        this.names = names;
    }
}
