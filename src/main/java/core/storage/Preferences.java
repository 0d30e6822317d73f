/*
 * Typed access to the app's SharedPreferences file named settings: every get or put first looks
 * the key up in the declared Settings, and its type chooses int or long storage. Values come back
 * wrapped in Value, so callers choose asInt or asLong whatever the stored type.
 */
package core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import core.DatabaseException;
import core.preferences.Settings;
import core.preferences.PreferenceEntry;
import core.preferences.PreferenceType;

/**
 * The app's settings store: each key declared in the settings is kept in SharedPreferences with
 * its declared type and read back with its default until it is first put.
 */
public class Preferences {

    private final SharedPreferences store;
    private final Settings settings;

    public Preferences(Context context, Settings settings) {
        this.store = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        this.settings = settings;
    }

    public Value get(String key) {
        PreferenceEntry entry = getEntry(key);
        // A key declared LONG is read as a long; any other type is read as an int and widened.
        if (entry.getType() == PreferenceType.LONG) {
            return new Value(store.getLong(key, entry.getDefaultValue().longValue()));
        }
        return new Value(store.getInt(key, entry.getDefaultValue().intValue()));
    }

    public Preferences put(String key, int value) {
        return put(key, (long) value);
    }

    public Preferences put(String key, long value) {
        if (getEntry(key).getType() == PreferenceType.LONG) {
            // commit writes synchronously before put returns.
            store.edit().putLong(key, value).commit();
        } else {
            // Narrowed to int for INTEGER keys, which keeps only the low 32 bits: 4294967301 is
            // stored as 5.
            store.edit().putInt(key, (int) value).commit();
        }
        return this;
    }

    private PreferenceEntry getEntry(String key) {
        PreferenceEntry entry = settings == null ? null : settings.getEntry(key);
        // Thrown both when no Settings were given and when the key was never declared.
        if (entry == null) {
            throw new DatabaseException("Configuração \"" + key + "\" não foi declarada");
        }
        return entry;
    }

    /**
     * One setting's value as it was read.
     */
    public static class Value {

        private final long value;

        Value(long value) {
            this.value = value;
        }

        public int asInt() {
            return (int) value;
        }

        public long asLong() {
            return value;
        }
    }
}
