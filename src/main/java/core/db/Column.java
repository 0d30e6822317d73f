/*
 * Carries a column name and value together with the schema attributes used to declare it. One
 * object serves as a data cell in rows and entities, as a where condition through its operator,
 * which defaults to EQUAL, and as a column definition rendered by toSql. New columns have no key,
 * collation, auto-increment, not-null or unique flag, an empty alias and no default value.
 */
package core.db;

import core.DatabaseException;

public class Column {

    private String name;
    private Object value;
    private ColumnType type;
    private Operator operator;
    private boolean primaryKey;
    private boolean collateNoCase;
    private boolean autoIncrement;
    private String alias;
    private Object defaultValue;
    private boolean notNull;
    private boolean unique;

    public Column(String name) {
        this(name, null);
    }
    public Column(String name, ColumnType columnType) {
        this(name, null, columnType);
    }
    public Column(String name, Object value) {
        this(name, value, null);
    }
    public Column(String name, Object value, ColumnType columnType) {
        this.setName(name);
        this.setValue(value);
        this.setType(columnType);
        this.setOperator(Operator.EQUAL);
        this.setPrimaryKey(false);
        this.setAlias("");
        this.setCollateNoCase(false);
        this.setAutoIncrement(false);
        this.setNotNull(false);
        this.setUnique(false);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public Column setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public ColumnType getType() {
        return type;
    }

    public Column setType(ColumnType type) {
        this.type = type;
        return this;
    }

    public Operator getOperator() {
        return operator;
    }

    public Column setOperator(Operator operator) {
        this.operator = operator;
        return this;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public Column setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
        return this;
    }

    public boolean isCollateNoCase() {
        return collateNoCase;
    }

    public Column setCollateNoCase(boolean collateNoCase) {
        this.collateNoCase = collateNoCase;
        return this;
    }

    public Column setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Column setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public Column setNotNull(boolean notNull) {
        this.notNull = notNull;
        return this;
    }

    public boolean isUnique() {
        return unique;
    }

    public Column setUnique(boolean unique) {
        this.unique = unique;
        return this;
    }

    /**
     * Attributes follow name and type in fixed order: an INTEGER id that is primary key and
     * auto-increment gives "id INTEGER PRIMARY KEY AUTOINCREMENT". A TEXT default goes in single
     * quotes and others are written as is, so default x on a TEXT column adds " DEFAULT 'x'". It
     * throws when there is no type, or when auto-increment is set without primary key.
     */
    public String toSql() {
        if (this.getType() == null) {
            throw new DatabaseException("Campo " + this.getName() + " não possui um type definido");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.getName() + " " + this.getType().toSql())
                .append(this.isPrimaryKey() ? " PRIMARY KEY" : "")
                .append(this.isAutoIncrement() ? " AUTOINCREMENT" : "")
                .append(this.isCollateNoCase() ? " COLLATE NOCASE" : "")
                .append(this.isNotNull() ? " NOT NULL" : "")
                .append(this.isUnique() ? " UNIQUE" : "");
        if (this.getDefaultValue() != null) {
            sb.append(" DEFAULT " + (this.getType() == ColumnType.TEXT ? "'" + this.getDefaultValue().toString() + "'" : this.getDefaultValue().toString()));
        }
        if (this.isAutoIncrement() && !this.isPrimaryKey()) {
            throw new DatabaseException("Campo " + this.getName() + " é autoincrement, precisa ser primarykey também");
        }
        return sb.toString();
    }
    /**
     * Parses the value's string form; a null value throws NullPointerException and non-numeric
     * text throws NumberFormatException.
     */
    public int getIntValue() {
        return Integer.parseInt(this.getValue().toString());
    }

    /**
     * A null value makes this throw NullPointerException.
     */
    @Override
    public String toString() {
        return this.getValue().toString();
    }

}
