/*
 * Holds the settings for one database: context, cursor factory, name, version, table definitions
 * and flags for logging and forced rebuild. Setters return the config so calls can be chained.
 * Database reads it when opening the connection, creating tables and resolving column types for
 * reads and writes.
 */
package core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import core.Config;
import core.DatabaseException;

import java.util.ArrayList;

/**
 * Configura as opções de banco de dados
 */
public class DatabaseConfig {

    private Table[] tables;
    private Context context;
    private SQLiteDatabase.CursorFactory cursorFactory;
    private int version;
    private String name;
    private boolean logging;
    private boolean forceRecreate;

    public DatabaseConfig() {
        // Takes the name from Config.databaseName with dots replaced, so "app.db" becomes
        // "app-db"; Config.databaseName must be set first.
        this(Config.databaseName.replace(".", "-"));
    }

    /**
     * Construtor principal
     */
    public DatabaseConfig(String name) {
        // The version defaults to 1.
        this(name, 1);
    }

    /**
     * Construtor adicional
     */
    public DatabaseConfig(String name, int version) {
        // Uses the global Config.context and a null cursor factory.
        this(Config.context, null, name, version);
    }

    /**
     * Construtor adicional
     */
    public DatabaseConfig(Context context, android.database.sqlite.SQLiteDatabase.CursorFactory factory, String name,
                          int version) {
        setContext(context);
        setCursorFactory(factory);
        setVersion(version);
        setName(name);
        // Starts with no tables; Database refuses to open a config that still has none.
        setTables(new Table[]{});
        setForceRecreate(false);
    }

    public Context getContext() {
        return context;
    }

    public DatabaseConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return cursorFactory;
    }

    public DatabaseConfig setCursorFactory(SQLiteDatabase.CursorFactory factory) {
        this.cursorFactory = factory;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public DatabaseConfig setVersion(int version) {
        this.version = version;
        return this;
    }

    public String getName() {
        return name;
    }

    public DatabaseConfig setName(String name) {
        this.name = name;
        return this;
    }

    public Table[] getTables() {
        return tables;
    }

    public DatabaseConfig setTables(Table[] tables) {
        // null is stored as an empty array, so getTables never returns null.
        this.tables = tables == null ? new Table[]{} : tables;
        return this;
    }


    public DatabaseConfig addTables(Table... tables) {
        for (Table table : tables)
            addTable(table);
        return this;
    }

    private DatabaseConfig addTable(Table table) {
        // Copies the current tables into a new, one longer array on each add, keeping their order.
        ArrayList<Table> tables = new ArrayList<>();
        for (Table t : getTables())
            tables.add(t);
        tables.add(table);
        setTables(tables.toArray(new Table[]{}));
        return this;
    }


    public Table findTable(String tableName) {
        for (Table t : getTables()) {
            // Case-insensitive; the first match wins, and no match throws.
            if (t.getName().equalsIgnoreCase(tableName))
                return t;
        }
        throw new DatabaseException("Tabela \"" + tableName + "\"não encontrada");
    }


    /**
     * Find field type in the first table with the given name
     */
    public ColumnType findFieldType(Table table, Column field) {
        ColumnType type = null;
        search:
        for (Table t : getTables()) {
            // Only the first table with that name is searched: once it is found, the plain break
            // below ends the search even when the column is absent.
            if (t.getName().equalsIgnoreCase(table.getName())) {
                for (Column f : t.getColumns()) {
                    if (f.getName().equalsIgnoreCase(field.getName())) {
                        type = f.getType();
                        break search;
                    }
                }
                break;
            }
        }

        // An unknown table or column falls back to TEXT; for example, a result column missing from
        // the definitions, such as an alias, is treated as text.
        if (type == null) {
            System.out.println("O tipo do campo \"" + field.getName() + "\" não foi localizado, usando Type.TEXT");
            type = ColumnType.TEXT;
        }

        return type;
    }


    /**
     * Find field type
     */
    public ColumnType findFieldType(String tableName, String fieldName) {
        // Only the names are used, so throwaway Table and Column objects carry them.
        return findFieldType(new Table(tableName), new Column(fieldName));
    }

    /**
     * Find field type
     */
    public ColumnType findFieldType(Table table, String fieldName) {
        return findFieldType(table, new Column(fieldName));
    }


    public boolean isLogging() {
        return logging;
    }

    public DatabaseConfig setLogging(boolean logging) {
        // Turns on Database's debug log of the SQL text it builds.
        this.logging = logging;
        return this;
    }

    public boolean isForceRecreate() {
        return forceRecreate;
    }

    public DatabaseConfig setForceRecreate(boolean forceRecreate) {
        // When true, createTables runs on every open regardless of the stored version.
        this.forceRecreate = forceRecreate;
        return this;
    }
}
