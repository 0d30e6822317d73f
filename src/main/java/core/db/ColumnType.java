/*
 * Column types with codes 1 to 6; toSql turns each into its SQL type keyword, which Column.toSql
 * places after the column name. Each declared constant has its own case, so none reaches the
 * default branch.
 */
package core.db;

import core.DatabaseException;

public enum ColumnType {

    NULL(1)
    , INTEGER(2)
    , REAL(3)
    , TEXT(4)
    , BLOB(5)
    , NUMERIC(6);

    private int code;

    ColumnType(int code) {
        this.setCode(code);
    }

    public int getCode() {
        return this.code;
    }

    private void setCode(int code) {
        this.code = code;
    }

    public String toSql() {
        String s;
        switch (this.getCode()) {
            case 1:
                s = "NULL";
                break;
            case 2:
                s = "INTEGER";
                break;
            case 3:
                s = "REAL";
                break;
            case 4:
                s = "TEXT";
                break;
            case 5:
                s = "BLOB";
                break;
            case 6:
                s = "NUMERIC";
                break;
            default:
                throw new DatabaseException("Tipo não mapeado");
        }
        return s;
    }

}
