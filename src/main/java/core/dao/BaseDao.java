/*
 * Binds a subclass to one table, found from its own class name, and runs row operations on it
 * through a Database builder opened from the stored config. The bound Entity supplies the values:
 * insert writes all of its columns, count filters on all of them, and load, update and delete find
 * the row by primary-key columns whose values setEntity copies from the entity. setEntity must run
 * before any operation, because it fills the key array and auto-increment column that they read.
 * After a successful insert, the generated key is written back into the entity.
 */
package core.dao;

import core.Config;
import core.DatabaseException;
import core.db.Column;
import core.db.Database;
import core.db.DatabaseConfig;
import core.db.LogicalOperator;
import core.db.Page;
import core.db.Projection;
import core.db.Row;
import core.db.Table;
import core.db.WhereClause;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseDao {

    private Entity entity;
    private DatabaseConfig database;
    private Table table;
    private Column[] primaryKeys;
    private Column autoIncrementColumn;

    /**
     * Uses the shared Config.databaseConfig. The database has to be set before initTableName,
     * which looks the table up through it.
     */
    protected BaseDao() {
        if (Config.databaseConfig == null) {
            throw new DatabaseException("StaticStorage.mainDatabaseConfig é nulo");
        }
        this.setDatabase(Config.databaseConfig);
        this.initTableName();
    }

    protected BaseDao(DatabaseConfig database) {
        this.setDatabase(database);
        this.initTableName();
    }

    /**
     * Derives the table from the runtime class: for pkg.UserDAO the simple name "UserDAO" loses
     * its last three characters and is lowercased to "user". A class name with no dot throws here,
     * and a simple name shorter than three characters makes substring throw.
     */
    private void initTableName() {
        String s = this.getClass().getName();
        int lastPoint = s.lastIndexOf(".");
        if (lastPoint == -1) {
            throw new DatabaseException();
        }
        String className = s.substring(lastPoint + 1);
        this.setTableName(className.substring(0, className.length() - 3).toLowerCase(Locale.ROOT));
    }

    protected Entity getEntity() {
        return this.entity;
    }
    /**
     * Each call recomputes the keys from the table and the new entity, so switching entities also
     * switches which row load, update and delete address.
     */
    protected BaseDao setEntity(Entity entity) {
        this.entity = entity;
        this.initPrimaryKeys();
        return this;
    }
    protected DatabaseConfig getDatabase() {
        return database;
    }
    protected Database getQueryBuilder() {
        return Database.openInstance(this.getDatabase());
    }
    protected void setDatabase(DatabaseConfig database) {
        if (database == null) {
            throw new DatabaseException("Parâmetro é nulo");
        }
        this.database = database;
    }
    protected Table getTable() {
        return table;
    }
    private void setTable(Table table) {
        this.table = table;
    }
    protected BaseDao setTableName(String tableName) {
        this.setTable(this.getDatabase().findTable(tableName));
        return this;
    }
    /**
     * On success the value from getLastInsertId goes into the table's auto-increment column, and
     * that column is added to the entity, replacing any column of the same name, so the entity now
     * carries its new key.
     */
    protected boolean insert() {
        Database builder = Database.openInstance(this.getDatabase());
        Row row = new Row(this.getEntity().getColumns());
        boolean inserted = builder.withTable(this.getTable()).insertRow(row);
        if (inserted) {
            if (this.getAutoIncrementColumn() != null) {
                this.getAutoIncrementColumn().setValue(builder.getLastInsertId());
                this.getEntity().addColumn(this.getAutoIncrementColumn());
            }
        }
        return inserted;
    }
    /**
     * Every key needs a non-null value in the entity first. Zero rows returns false and leaves the
     * entity untouched; one row replaces all the entity's columns with the row's; more than one
     * throws.
     */
    protected boolean loadColumns(String[] columnNames) {
        boolean loaded = false;
        this.checkPrimaryKeys();
        Row[] rows = Database.openInstance(this.getDatabase())
                .withTable(this.getTable())
                .withCondition(this.getPrimaryKeyCondition())
                .select(columnNames);
        if (rows.length > 1) {
            throw new DatabaseException("Retornou mais de 1 linha. Verifique a estrutura da tabela " + this.getTable().getName() + " no banco " + this.getDatabase().getName());
        }
        if (rows.length == 0) {
            return loaded;
        }
        this.getEntity().setColumns(rows[0].getColumns());
        loaded = true;
        return loaded;
    }
    /**
     * Where text and ordering start empty and are replaced only by non-null, non-empty arguments,
     * so null means unfiltered or unordered. Wrapping with this DAO turns the rows into entities
     * of the current entity's class.
     */
    protected EntityPage selectPage(WhereClause conditions, String[] columnNames, Projection orderByColumnNames, int pageSize, int pageNumber) {
        Database builder = Database.openInstance(this.getDatabase())
                .withWhere("")
                .withOrderBy(new Projection())
                .withTable(this.getTable());
        if (conditions != null && conditions.size() > 0) {
            builder = builder.withCondition(conditions);
        }
        if (orderByColumnNames != null && orderByColumnNames.size() > 0) {
            builder = builder.withOrderBy(orderByColumnNames);
        }
        Page page = builder.selectPage(columnNames, pageSize, pageNumber);
        return new EntityPage(page.getPageSize(), page.getPageNumber(), page.getTotalCount(), page.getRows(), this);
    }
    /**
     * Counts rows matching every column now in the entity, joined by AND; with no columns the
     * check is skipped, because buildAndCondition throws on an empty array, and the whole table is
     * counted.
     */
    protected int count() {
        Database queryBuilder = Database.openInstance(this.getDatabase())
                .withTable(this.getTable())
                .withWhere("")
                .withOrderBy(new Projection());
        if (this.getEntity().getColumns().length > 0) {
            queryBuilder = queryBuilder.withCondition(this.buildAndCondition(this.getEntity().getColumns()));
        }
        return queryBuilder.count();
    }
    protected boolean load() {
        return this.loadColumns(new String[]{"*"});
    }
    protected boolean update() {
        this.checkPrimaryKeys();
        return Database.openInstance(this.getDatabase())
                .withTable(this.getTable())
                .withCondition(this.getPrimaryKeyCondition())
                .updateRows(this.getEntity().getColumns());
    }
    protected boolean delete() {
        this.checkPrimaryKeys();
        return Database.openInstance(this.getDatabase())
                .withTable(this.getTable())
                .withCondition(this.getPrimaryKeyCondition())
                .deleteRows();
    }

    /**
     * Shared by load, update and delete; with no keys it throws rather than build an unfiltered
     * statement.
     */
    private WhereClause getPrimaryKeyCondition() {
        if (this.getPrimaryKeys().length == 0) {
            throw new DatabaseException(
                "Não há nenhuma chave-primária definida"
            );
        }
        return this.buildAndCondition(this.getPrimaryKeys());
    }
    /**
     * Puts AND between conditions: columns id and lang give id, AND, lang. Each column goes in
     * whole, so its own operator and value apply. An empty array throws.
     */
    private WhereClause buildAndCondition(Column[] columns) {
        WhereClause conditions = new WhereClause();
        boolean needAnd = false;
        for (Column column : columns) {
            if (needAnd) {
                conditions.addOperator(LogicalOperator.AND);
            }
            conditions.addCondition(column);
            needAnd = true;
        }
        if (conditions.size() == 0) {
            throw new DatabaseException("Não foi gerada uma condição válida");
        }
        return conditions;
    }
    protected Column[] getPrimaryKeys() {
        return this.primaryKeys;
    }
    private void setPrimaryKeys(Column[] columns) {
        this.primaryKeys = columns;
    }
    /**
     * The key and auto-increment flags come from the table's column definitions, and key values
     * are written into those same Column objects. With several auto-increment columns the last in
     * table order is kept. A key the entity lacks keeps whatever value that Column already holds.
     */
    private void initPrimaryKeys() {
        List<Column> primaryKeyList = new ArrayList<Column>();
        for (Column column : this.getTable().getColumns()) {
            if (column.isPrimaryKey()) {
                primaryKeyList.add(column);
            }
            if (column.isAutoIncrement()) {
                this.setAutoIncrementColumn(column);
            }
        }
        if (primaryKeyList.size() == 0) {
            throw new DatabaseException("Não foi definida nenhuma chave-primária");
        }
        for (int i = 0; i != primaryKeyList.size(); i++) {
            String columnName = primaryKeyList.get(i).getName();
            if (this.entity.hasValues(columnName)) {
                primaryKeyList.get(i).setValue(this.entity.getColumn(columnName).getValue());
            }
        }
        this.setPrimaryKeys(primaryKeyList.toArray(new Column[0]));
    }
    /**
     * Checks the entity itself, by case-insensitive name, not the values copied into the key
     * columns.
     */
    private void checkPrimaryKeys() {
        for (Column column : this.getPrimaryKeys()) {
            if (!this.entity.hasValues(column.getName())) {
                throw new DatabaseException(
                    "A chave primária \"" + column.getName() + "\" não foi definida"
                );
            }
        }
    }

    private Column getAutoIncrementColumn() {
        return autoIncrementColumn;
    }

    private void setAutoIncrementColumn(Column autoIncrementColumn) {
        this.autoIncrementColumn = autoIncrementColumn;
    }

}
