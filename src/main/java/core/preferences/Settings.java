/*
 * Registry of declared settings; Preferences looks up every key here and refuses any key that is
 * undeclared.
 */
package core.preferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings that the app declares, by key.
 */
public class Settings {

    private final Map<String, PreferenceEntry> entries = new LinkedHashMap<>();

    /**
     * A later entry with the same name replaces the earlier one.
     */
    public Settings addEntries(PreferenceEntry... entries) {
        for (PreferenceEntry entry : entries) {
            this.entries.put(entry.getName(), entry);
        }
        return this;
    }

    public PreferenceEntry getEntry(String name) {
        return entries.get(name);
    }
}
