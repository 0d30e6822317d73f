/*
 * Wraps one shared SQLite connection and a small fluent query builder over it. openInstance or
 * getInstance creates the single instance, which opens the database and creates or extends the
 * configured tables. Callers then pick a table with withTable, optionally a filter with withWhere
 * or withCondition and an order with withOrderBy, and then call one operation. That builder state
 * lives on the shared instance: select and count clear the filter and reset the order after
 * reading them, and deleteRows clears the filter. Values are read and written according to column
 * types looked up in the DatabaseConfig.
 */
package core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import core.Config;
import core.DatabaseException;

import java.util.ArrayList;

/**
 * Implementa as bases dos métodos para acesso ao banco de dados
 */
public class Database extends SQLiteOpenHelper {

    private DatabaseConfig config;
    /**
     * Set only by a successful insertRow; a failed insert leaves the previous id in place.
     */
    private long lastInsertId;
    /**
     * Current table for all operations; requireTable throws while it is null.
     */
    private Table table;
    private String whereClause;
    /**
     * Values for the ? markers in whereClause, in order; null when the clause has none.
     */
    private String[] whereArguments;
    private SQLiteDatabase database;
    /**
     * Cursors from trackedRawQuery, kept so that finalize can close them and closeIfUnused can
     * check them.
     */
    private ArrayList cursors;
    /**
     * The single shared instance; close and closeInstance clear it, so the next getInstance opens
     * a new one.
     */
    private static Database instance;

    /**
     * Order for the next select or selectPage; an empty Projection adds no ORDER BY.
     */
    private Projection orderBy;

    /**
     * Abre uma conexão com o banco de dados
     */
    private Database() {
        this(Config.databaseConfig);
    }

    private Database(DatabaseConfig config) {
        super(config.getContext(), config.getName(), config.getCursorFactory(), config.getVersion());
        setConfig(config);
        setCursors(new ArrayList());

        // If opening fails, the error is thrown as a DatabaseException.
        try {
            setDatabase(getWritableDatabase());
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage(), e.getStackTrace());
        }
        setOrderBy(new Projection());

        // Runs after the connection is open because createTables issues SQL through it; it also
        // leaves the last configured table selected.
        createTables();
        log("Instância " + this + " do banco \"" + getConfig().getName() + "\" criada");
    }

    @Override
    public void close() {
        // Clearing the static field here means any close, not only closeInstance, makes
        // getInstance build a new connection.
        instance = null;
        super.close();
    }

    /**
     * closeInstance also calls this directly. It returns early if the connection is already
     * closed, and closes the cursors tracked by trackedRawQuery before closing the helper.
     */
    public void finalize() {
        log("Instância " + this + " do banco \"" + getConfig().getName() + "\" finalizada");
        if (!getDatabase().isOpen()) {
            log("Instância já foi finalizada, encerrando finalize()");
            return;
        }
        // Errors while closing a cursor are ignored, so the remaining cursors and the connection
        // are still closed.
        try {
            for (Cursor cursor : (ArrayList<Cursor>) getCursors()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            setCursors(null);
        } catch (Exception e) {
        }

        try {
            close();
            log("Conexão aberta:" + getDatabase().isOpen());
        } catch (Exception e) {
            log(e.getMessage());
        }

        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Retorna a instância ou cria uma nova usando como configuração o valor de Config.databaseConfig
     */
    public static Database getInstance() {
        return openInstance(Config.databaseConfig);
    }

    /**
     * Retorna a instância ou cria uma nova de acordo com as configurações informadas.
     * Se o nome do banco especificado em config for diferente da instância, a instância atual será
     * fechada e uma nova instância será aberta com as novas configurações.
     */
    public static Database openInstance(DatabaseConfig config) {
        // Names match case-insensitively, so "app" and "APP" reuse the same instance; an existing
        // instance with the same name is returned even if the new config differs in version or
        // tables.
        if (instance == null)
            instance = new Database(config);
        else if (!instance.getConfig().getName().equalsIgnoreCase(config.getName())) {
            closeInstance();
            instance = new Database(config);
        }

        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            try {
                // finalize is called directly to close the tracked cursors and the connection; its
                // errors are ignored and the field is cleared anyway.
                instance.finalize();
            } catch (Exception e) {
            }
        }
        instance = null;
    }

    /**
     * With false, the instance is always closed. With true, it is closed only when no cursor from
     * trackedRawQuery is still open. Cursors opened by select and count are closed inside those methods
     * and are not tracked.
     */
    public static void closeIfUnused(boolean onlyIfUnused) {
        if (instance != null)
            if (!onlyIfUnused || (onlyIfUnused && !instance.hasOpenCursors()))
                closeInstance();
    }

    private boolean hasOpenCursors() {
        // Closed cursors stay in the list and are skipped; only an open one counts.
        for (Cursor cursor : (ArrayList<Cursor>) getCursors()) {
            if (cursor != null && !cursor.isClosed())
                return true;
        }
        return false;
    }

    private DatabaseConfig getConfig() {
        return config;
    }

    private void setConfig(DatabaseConfig config) {
        this.config = config;
    }

    /**
     * Obtém o último Id de registro inserido
     */
    public long getLastInsertId() {
        return lastInsertId;
    }

    private void setLastInsertId(long lastInsertId) {
        this.lastInsertId = lastInsertId;
    }

    //==============================================================================================
    // Métodos de uso
    //==============================================================================================
    private Table getTable() {
        return table;
    }

    private void setTable(Table table) {
        this.table = table;
    }

    private void createTables() {
        // A config with no tables is rejected before any SQL runs.
        if (getConfig().getTables().length == 0)
            throw new DatabaseException("O parâmetro config não possui nenhuma tabela");

        // Shared preferences "core" keep the last built version under db_<name>_version, and a
        // missing key reads as 0. For example, stored 1 with config version 2 rebuilds, while
        // stored 2 with version 2 skips unless forceRecreate is set.
        if (!getConfig().isForceRecreate() && Config.context.getSharedPreferences("core", Context.MODE_PRIVATE).getInt("db_" + getConfig().getName() + "_version", 0) == getConfig().getVersion()) {
            log("Não foi necessário recriar tabelas do banco \"" + getConfig().getName() + "\"");
        } else {
            for (Table table : getConfig().getTables()) {

                String sql = table.toCreateSql(true);

                log(sql);
                getDatabase().execSQL(sql);

                // withTable switches the current table so that addMissingColumns and addColumn act
                // on this one; columns added to a table definition later are created here.
                withTable(table).addMissingColumns();
            }
            // The version is saved only after every table is processed, so an exception above
            // leaves the stored version unchanged and the next open tries again.
            Config.context.getSharedPreferences("core", Context.MODE_PRIVATE).edit().putInt("db_" + getConfig().getName() + "_version", getConfig().getVersion()).commit();
        }
    }

    public Database addColumn(Column column) {
        // Acts on the table chosen by withTable; column.toSql supplies the text after ADD.
        String sql = "ALTER TABLE " + getTable().getName() + " ADD " + column.toSql();
        log(sql);
        getDatabase().execSQL(sql);
        return this;
    }

    private boolean addMissingColumns() {
        boolean added = false;
        // Read once before the loop, so names are compared against the columns that existed when
        // the check began.
        String[] columnNames = getColumnNames();
        for (Column column : getTable().getColumns()) {
            boolean contains = false;
            for (String name : columnNames) {
                // Matching ignores case, so a definition named Id matches an existing column id.
                if (column.getName().equalsIgnoreCase(name)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                addColumn(column);
                added = true;
            }
        }
        return added;
    }

    public String[] getColumnNames() {
        requireTable();

        // Selects all columns with no filter; the cursor reports column names even when the table
        // has no rows.
        Cursor cursor = getDatabase().query(getTable().getName(), null, null, null, null, null, null);
        String[] columnNames = new String[]{};
        // If reading the names fails, an empty array is returned, which makes addMissingColumns
        // treat every column as missing.
        try {
            columnNames = cursor.getColumnNames();
        } catch (Exception ex) {

        }
        cursor.close();
        return columnNames;
    }

    /**
     * Delete registry from database
     */
    public boolean deleteRows() {
        requireTable();

        boolean hasWhere = getWhereClause() != null;
        log("DELETE FROM " + getTable() +
                (hasWhere ? " WHERE " + getWhereClause() : "")
        );
        // A null where clause deletes every row of the table.
        int i = getDatabase().delete(getTable().getName(), getWhereClause(), getWhereArguments());

        // The filter is cleared after the delete, so the next call starts unfiltered.
        setWhereClause(null);
        setWhereArguments(null);

        // Without a filter the result is true even when the table was empty; with one, it is true
        // only if at least one row matched, so a filter matching 0 rows returns false.
        return !hasWhere || i > 0;
    }

    /**
     * Update registries into database
     */
    public boolean updateRows(Column[] fields) {
        requireTable();

        if (fields.length == 0)
            throw new DatabaseException("fields tem comprimento zero");

        // The update itself uses these typed values; the SET text built below is only for the log.
        ContentValues cv = toContentValues(fields);

        StringBuilder sb = new StringBuilder("UPDATE ").append(getTable().getName()).append(" SET ");

        String[] arrVal = new String[fields.length];
        for (int i = 0; i != arrVal.length; i++) {
            arrVal[i] = new StringBuilder(fields[i].getName()).append("=\"").append(fields[i].getValue()).append("\"").toString();
        }

        sb.append(TextUtils.join(",", arrVal));
        if (getWhereClause() != null) {
            sb.append(" WHERE ").append(getWhereClause());
        }

        log(sb.toString());

        // The where clause and its arguments stay in place after the update, so a following call
        // reuses them unless they are replaced.
        return getDatabase().update(getTable().getName(), cv, getWhereClause(), getWhereArguments()) > 0;
    }


    /**
     * Count only registries that achieve where condition
     */
    public int count() {
        requireTable();

        // The filter and its arguments are copied to locals and cleared before the query, so they
        // apply to this count only.
        String where = getWhereClause() == null ? "" : " WHERE " + getWhereClause();
        String[] arguments = getWhereArguments();
        setWhereClause(null);
        setWhereArguments(null);

        // Any pending order is discarded, so an order set for a later select is lost if count runs
        // first.
        setOrderBy(new Projection());

        String query = "SELECT COUNT(*) FROM " + getTable().getName() + where;
        log(query);
        Cursor cursor = getDatabase().rawQuery(query, arguments);
        // An empty cursor gives 0.
        int i = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return i;
    }

    /**
     * Select registries into database
     */
    public Row[] select(String[] fieldNames) {

        // Null and empty field lists are rejected before the table check.
        if (fieldNames == null)
            throw new DatabaseException("fieldNames não definido");
        else if (fieldNames.length == 0)
            throw new DatabaseException("fieldNames tem comprimento zero");

        requireTable();

        String select = TextUtils.join(",", fieldNames), from = getTable().getName();
        String where = getWhereClause() == null ? "" : " WHERE " + getWhereClause();
        String[] arguments = getWhereArguments();
        setWhereClause(null);
        setWhereArguments(null);
        String query = "SELECT " + select + " FROM " + from + where;
        // The order comes from Projection's string form and is then reset along with the filter,
        // so each select starts fresh.
        if (getOrderBy().size() > 0)
            query += " ORDER BY " + getOrderBy();

        setOrderBy(new Projection());

        log(query);
        Cursor cursor = getDatabase().rawQuery(query, arguments);
        ArrayList<Row> rows = new ArrayList<>();

        // No rows yields an empty array, never null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return rows.toArray(new Row[]{});
        }

        String[] columnNames = cursor.getColumnNames();
        // Types are looked up once per result column from the config; names not found there fall
        // back to TEXT.
        ColumnType[] types = new ColumnType[columnNames.length];
        for (int i = 0; i != columnNames.length; i++) {
            types[i] = getConfig().findFieldType(getTable(), columnNames[i]);
        }

        do {
            Row row = new Row();
            for (int i = 0; i != columnNames.length; i++) {
                Column column = new Column(columnNames[i]);
                column.setType(types[i]);
                // Each branch reads the cursor with the getter for the column's type, and NUMERIC
                // is read as a string; a type not listed makes the whole select throw.
                if (column.getType() == ColumnType.INTEGER) {
                    column.setValue(cursor.getInt(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.TEXT) {
                    // A null TEXT value is returned as an empty string rather than null.
                    String value = cursor.getString(i);
                    if (value == null)
                        value = "";
                    column.setValue(value);
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.REAL) {
                    column.setValue(cursor.getFloat(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.BLOB) {
                    column.setValue(cursor.getBlob(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.NUMERIC) {
                    column.setValue(cursor.getString(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.NULL) {
                    column.setValue(null);
                    row.addColumn(column);
                } else
                    throw new DatabaseException("Type não mapeado");
            }
            rows.add(row);
        } while (cursor.moveToNext());
        cursor.close();
        return rows.toArray(new Row[]{});
    }


    /**
     * Converts the fields into ContentValues according to their column types
     */
    private ContentValues toContentValues(Column[] fields) {
        if (fields == null)
            throw new DatabaseException("fields é nulo");
        else if (fields.length == 0)
            throw new DatabaseException("fields tem comprimento zero");

        requireTable();

        //Gera content values
        ContentValues cv = new ContentValues();

        for (Column column : fields) {

            if (column == null)
                throw new DatabaseException("O campo é nulo");

            // An explicit column type wins; otherwise the type comes from the config, with TEXT as
            // the fallback.
            ColumnType type = column.getType() == null ? getConfig().findFieldType(getTable(), column) : column.getType();

            //Gera content values
            if (column.getValue() == null) {
                // For a NULL-typed null nothing is put, so that column is left out of the
                // statement; INTEGER and TEXT nulls become 0 and the empty string, and other types
                // throw.
                if (type == ColumnType.NULL);
                else if (type == ColumnType.INTEGER) {
                    cv.put(column.getName(), 0);
                } else if (type == ColumnType.TEXT) {
                    cv.put(column.getName(), "");
                } else
                    throw new DatabaseException("O valor do campo \"" + column.getName() + "\" é nulo");
            } else {
                if (type == ColumnType.INTEGER) {
                    // Non-integer text such as 1.5 makes parseInt throw NumberFormatException.
                    // REAL goes through parseFloat, BLOB stores the bytes of the value's string
                    // form, and NUMERIC stores the string form for SQLite to convert.
                    cv.put(column.getName(), Integer.parseInt(column.getValue().toString()));
                } else if (type == ColumnType.TEXT) {
                    cv.put(column.getName(), column.getValue().toString());
                } else if (type == ColumnType.REAL) {
                    cv.put(column.getName(), Float.parseFloat(column.getValue().toString()));
                } else if (type == ColumnType.BLOB) {
                    cv.put(column.getName(), column.getValue().toString().getBytes());
                } else if (type == ColumnType.NUMERIC) {
                    cv.put(column.getName(), column.getValue().toString());
                } else
                    throw new DatabaseException("Type não mapeado");
            }

        }

        // Happens when every field was a NULL-typed null, since those add nothing.
        if (cv.size() == 0)
            throw new DatabaseException("Nenhum campo foi definido");

        return cv;
    }

    /**
     * Insert, into database, registry whithout check uniqueness
     */
    public boolean insertRow(Row line) {

        // An empty row is rejected first; the table check happens inside toContentValues, before
        // getTable is used below.
        if (line.getColumns().length == 0)
            throw new DatabaseException("line.fields tem comprimento zero");

        ContentValues cv = toContentValues(line.getColumns());

        // The quoted column list and values are built only for the log; the insert itself uses cv.
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(getTable().getName());
        String columnNames[] = new String[line.getColumns().length], values[] = new String[line.getColumns().length];
        for (int i = 0; i != line.getColumns().length; i++) {
            columnNames[i] = line.getColumns()[i].getName();
            values[i] = "\"" + String.valueOf(line.getColumns()[i].getValue()) + "\"";
        }
        sb.append("(").append(TextUtils.join(",", columnNames)).append(") VALUES").append("(").append(TextUtils.join(",", values)).append(")");
        log(sb.toString());
        long id = getDatabase().insert(getTable().getName(), null, cv);
        // SQLiteDatabase.insert returns -1 on failure, in which case the previous last id is kept
        // and false is returned.
        if (id > -1)
            setLastInsertId(id);
        return id > -1;
    }


    /**
     * Raw query. Use it as last choice
     */
    public Cursor trackedRawQuery(String query) {
        log(query);
        // Runs with no arguments and returns the cursor open; the caller closes it, and it stays
        // in the tracked list either way.
        Cursor cursor = getDatabase().rawQuery(query, null);
        getCursors().add(cursor);
        return cursor;
    }


    /**
     * Get a page of query
     */
    public Page selectPage(String[] fieldNames, int pageLength, int selectedPage) {
        requireTable();

        String select = TextUtils.join(",", fieldNames), from = String.valueOf(getTable());
        String query = "SELECT " + select + " FROM " + from;
        query += getWhereClause() == null ? "" : " WHERE " + getWhereClause();
        if (getOrderBy().size() > 0)
            query += " ORDER BY " + getOrderBy();

        // Pages are numbered from 1: a length of 10 and page 3 give OFFSET 20 (3*10-10). A length
        // or page of 0 or less returns every matching row.
        if (pageLength > 0 && selectedPage > 0)
            query += " LIMIT " + pageLength + " OFFSET " + (selectedPage * pageLength - pageLength);

        // count uses the same where clause, so the total matches the filter. The page query and
        // its arguments were taken before count clears that clause.
        String[] arguments = getWhereArguments();
        int count = count();

        log(query);
        Cursor cursor = getDatabase().rawQuery(query, arguments);
        ArrayList<Row> rows = new ArrayList<>();

        if (!cursor.moveToFirst()) {
            cursor.close();
            // The page still carries the total count when this page is empty, for example a page
            // past the end.
            return new Page(pageLength, selectedPage, count, rows.toArray(new Row[]{}));
        }

        // Values are read with the same type rules as select.
        String[] columnNames = cursor.getColumnNames();
        ColumnType[] types = new ColumnType[columnNames.length];
        for (int i = 0; i != columnNames.length; i++) {
            types[i] = getConfig().findFieldType(getTable(), columnNames[i]);
        }

        do {
            Row row = new Row();
            for (int i = 0; i != columnNames.length; i++) {
                Column column = new Column(columnNames[i]);
                column.setType(types[i]);
                if (column.getType() == ColumnType.INTEGER) {
                    column.setValue(cursor.getInt(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.TEXT) {
                    String value = cursor.getString(i);
                    if (value == null)
                        value = "";
                    column.setValue(value);
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.REAL) {
                    column.setValue(cursor.getFloat(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.BLOB) {
                    column.setValue(cursor.getBlob(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.NUMERIC) {
                    column.setValue(cursor.getString(i));
                    row.addColumn(column);
                } else if (column.getType() == ColumnType.NULL) {
                    column.setValue(null);
                    row.addColumn(column);
                } else
                    throw new DatabaseException("Type não mapeado");
            }
            rows.add(row);
        } while (cursor.moveToNext());
        cursor.close();
        return new Page(pageLength, selectedPage, count, rows.toArray(new Row[]{}));
    }

    protected void log(String value) {
        // Output goes to the debug log, with the class name as tag, only when the config's logging
        // flag is on.
        if (getConfig().isLogging())
            Log.d(Database.class.getName(), value);
    }

    /**
     * Left empty because tables are created and extended by createTables, which keeps its own
     * version in shared preferences.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty as well, so a higher helper version triggers nothing here; schema changes depend on
     * createTables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String getWhereClause() {
        return whereClause;
    }

    private void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    private String[] getWhereArguments() {
        return whereArguments;
    }

    private void setWhereArguments(String[] whereArguments) {
        this.whereArguments = whereArguments;
    }

    public Database withTable(Table table) {
        // Stays selected for every later call on the shared instance until it is replaced.
        setTable(table);
        return this;
    }

    public Database withWhere(String where) {
        // An empty string means no filter. Arguments are cleared, so withCondition must set them
        // after calling this.
        if (where.length() == 0)
            where = null;

        setWhereClause(where);
        setWhereArguments(null);
        return this;
    }

    public Database withCondition(WhereClause clause) {
        // An empty clause is rejected instead of being treated as no filter.
        if (clause.size() == 0)
            throw new DatabaseException("Não foi adicionada nenhuma condição");
        withWhere(clause.toString());
        // Arguments are set after withWhere, which would otherwise clear them; their order matches
        // the ? markers in the clause text.
        setWhereArguments(clause.getArguments());
        return this;
    }

    private void requireTable() {
        if (getTable() == null)
            throw new DatabaseException("Utilize o método withTable para definir qual tabela será usada");
    }


    private SQLiteDatabase getDatabase() {
        return database;
    }

    private void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    private Projection getOrderBy() {
        return orderBy;
    }

    private void setOrderBy(Projection orderBy) {
        this.orderBy = orderBy;
    }

    public Database withOrderBy(Projection projection) {
        // Applied to the next select or selectPage and reset by select or count.
        setOrderBy(projection);
        return this;
    }

    private ArrayList getCursors() {
        return cursors;
    }

    private void setCursors(ArrayList cursors) {
        this.cursors = cursors;
    }
}
