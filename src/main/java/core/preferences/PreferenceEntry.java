/*
 * Declaration of one setting, fixed except for its description. Preferences uses the name as the
 * SharedPreferences key, uses the type to choose int or long storage, and returns the default
 * until a value is put.
 */
package core.preferences;

/**
 * One setting: its key, its default value and how it is stored.
 */
public class PreferenceEntry {

    private final String name;
    private final Number defaultValue;
    private final PreferenceType type;
    private String description;

    public PreferenceEntry(String name, Number defaultValue, PreferenceType type) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public PreferenceEntry setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getName() {
        return name;
    }

    public Number getDefaultValue() {
        return defaultValue;
    }

    public PreferenceType getType() {
        return type;
    }
}
