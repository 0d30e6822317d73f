/*
 * Describes how Validator checks one named field: an optional type, bounds and flags, set fluently
 * after construction. Defaults are no type, min and max of 0, and every flag off.
 */
package core.dao;

public class FieldRule {

    private String name;
    private FieldType type;
    /**
     * Zero disables a bound. For INTEGER fields the bounds apply to the value, for TEXT fields to
     * the length; min is also the value written when useDefault applies.
     */
    private int min;
    private int max;
    private boolean required;
    private boolean useDefault;
    private boolean timestamp;
    final Model model;

    public FieldRule(Model model, String name) {
        this(model, name, null);
    }
    /**
     * With a null type, Validator looks the field's type up in the database.
     */
    public FieldRule(Model model, String name, FieldType type) {
        this.model = model;
        this.setName(name);
        this.setType(type);
        this.setMin(0);
        this.setMax(0);
        this.setRequired(false);
        this.setUseDefault(false);
        this.setTimestamp(false);
    }

    public String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }

    protected FieldType getType() {
        return type;
    }

    private void setType(FieldType type) {
        this.type = type;
    }

    public FieldRule setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public FieldRule setMin(int min) {
        this.min = min;
        return this;
    }

    public int getMin() {
        return min;
    }

    /**
     * When set, a missing value, or an INTEGER value out of range, is replaced with min instead of
     * throwing.
     */
    public FieldRule setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
        return this;
    }

    public FieldRule setMax(int max) {
        this.max = max;
        return this;
    }

    public int getMax() {
        return max;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * When set, a missing value without useDefault is filled with the current time in seconds.
     */
    public FieldRule setTimestamp(boolean timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public boolean isTimestamp() {
        return timestamp;
    }
}
