/*
 * Holds a table's name and column definitions and renders a CREATE TABLE statement from them. The
 * no-argument constructor leaves name and columns null, so toCreateSql and toString need both set
 * first.
 */
package core.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private String name;
    private Column[] columns;

    public Table() {
    }
    public Table(String name) {
        this(name, new Column[0]);
    }
    public Table(String name, Column... columns) {
        this.setName(name);
        this.setColumns(columns);
    }

    public String getName() {
        return name;
    }

    public Table setName(String name) {
        this.name = name;
        return this;
    }

    public Column[] getColumns() {
        return columns;
    }

    public Table setColumns(Column[] columns) {
        this.columns = columns;
        return this;
    }

    /**
     * Example: table user with an INTEGER primary key id and a TEXT name gives "CREATE TABLE IF
     * NOT EXISTS user(id INTEGER PRIMARY KEY,name TEXT)". A column whose toSql throws stops the
     * whole statement.
     */
    public String toCreateSql(boolean isIfNotExists) {
        List<String> columnList = new ArrayList<String>();
        for (Column column : this.getColumns()) {
            columnList.add(column.toSql());
        }
        String createTableSql = "";
        createTableSql += "CREATE TABLE ";
        createTableSql += (isIfNotExists ? "IF NOT EXISTS " : "");
        createTableSql += this.getName();
        createTableSql += "(" + TextUtils.join(",", columnList) + ")";
        return createTableSql;
    }

    @Override
    public String toString() {
        return this.getName().toString();
    }
}
