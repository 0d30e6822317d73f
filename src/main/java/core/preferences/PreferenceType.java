/*
 * Storage kind of a setting: in Preferences, INTEGER uses putInt and getInt, and LONG uses putLong
 * and getLong.
 */
package core.preferences;

public enum PreferenceType {
    INTEGER,
    LONG
}
