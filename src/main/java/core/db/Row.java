/*
 * Holds a row's columns in an array, stored without copying. Unlike Entity.addColumn, addColumn
 * here appends even when a same-named column exists, and getColumn then finds the earlier one. A
 * null array makes a later addColumn throw while iterating.
 */
package core.db;

import java.util.ArrayList;
import java.util.List;

public class Row {

    private Column[] columns;

    public Row() {
        this(new Column[]{});
    }

    public Row(Column[] columns) {
        this.setColumns(columns);
    }

    public Column[] getColumns() {
        return this.columns;
    }

    public Row setColumns(Column[] columns) {
        this.columns = columns;
        return this;
    }

    public Row addColumn(Column column) {
        List<Column> columnList = new ArrayList<Column>();
        for (Column existing : this.getColumns()) {
            columnList.add(existing);
        }
        columnList.add(column);
        this.setColumns(columnList.toArray(new Column[0]));
        return this;
    }

    /**
     * The first column with that name, ignoring case, or null.
     */
    public Column getColumn(String name) {
        for (Column column : this.getColumns()) {
            if (column.getName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }

}
