/*
 * Field types with codes 1 to 6, the same codes ColumnType uses, which Validator.toFieldType
 * matches on.
 */
package core.dao;

public enum FieldType {

    NULL(1)
    , INTEGER(2)
    , REAL(3)
    , TEXT(4)
    , BLOB(5)
    , NUMERIC(6);

    private int code;

    FieldType(int code) {
        this.setCode(code);
    }

    private void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
