/*
 * Holds one row's columns in an array that add operations replace rather than modify, matching
 * names case-insensitively. addColumn keeps at most one column per name, while setColumns stores
 * whatever array it gets; null becomes an empty array.
 */
package core.dao;

import core.db.Column;

import java.util.ArrayList;
import java.util.List;

public abstract class Entity {

    private Column[] columns;

    public Column[] getColumns() {
        return columns;
    }

    public Entity() {
        this(new Column[0]);
    }
    public Entity(Column... columns) {
        this.setColumns(columns);
    }

    public Entity setColumns(Column[] columns) {
        this.columns = (columns == null ? new Column[0] : columns);
        return this;
    }

    public Entity setValue(String columnName, Object value) {
        return this.addColumn(new Column(columnName, value));
    }

    /**
     * Rebuilds the array without any same-named column, then appends the new one, so a replaced
     * column moves to the end: [ID=1, name=a] plus id=2 gives [name=a, id=2].
     */
    public Entity addColumn(Column column) {
        List<Column> columnList = new ArrayList<Column>();
        for (Column existing : this.getColumns()) {
            if (!column.getName().equalsIgnoreCase(existing.getName())) {
                columnList.add(existing);
            }
        }
        columnList.add(column);
        this.setColumns(columnList.toArray(new Column[0]));
        return this;
    }

    /**
     * The value becomes its trimmed string form, so an Integer 5 turns into "5"; the stored object
     * changes in place and addColumn moves it to the end.
     */
    public Entity trimValue(Column column) {
        column = this.findColumn(column);
        if (column != null) {
            column.setValue(column.getValue() == null ? null : column.getValue().toString().trim());
            this.addColumn(column);
        }
        return this;
    }

    /**
     * The loop reads the array once at its start, so addColumn swapping in new arrays does not
     * disturb the iteration.
     */
    public Entity trimValues() {
        for (Column column : this.getColumns()) {
            this.trimValue(column);
        }
        return this;
    }

    public Column findColumn(Column column) {
        for (Column existing : this.getColumns()) {
            if (existing.getName().equalsIgnoreCase(column.getName())) {
                return existing;
            }
        }
        return null;
    }

    public Column getColumn(String columnName) {
        return this.findColumn(new Column(columnName));
    }

    public boolean hasValue(Column column) {
        column = this.findColumn(column);
        return ((column != null) && (column.getValue() != null));
    }

    /**
     * True for no names at all; a column present with a null value counts as missing.
     */
    public boolean hasValues(String... columnNames) {
        for (String columnName : columnNames) {
            if (!this.hasValue(new Column(columnName))) {
                return false;
            }
        }
        return true;
    }

}
