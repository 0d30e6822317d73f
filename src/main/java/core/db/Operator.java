/*
 * Comparison operators for where conditions, each with a numeric code that toSql maps to its SQL
 * token.
 */
package core.db;

import core.DatabaseException;

public enum Operator {

    EQUAL(1),
    DIFFERENT(2),
    GREATER_THAN(3),
    LESS_THAN(4),
    LIKE(5),
    NOT_LIKE(6),
    LESS_THAN_OR_EQUAL(7),
    GREATER_THAN_OR_EQUAL(8);

    private int code;

    Operator(int code) {
        this.setCode(code);
    }

    public int getCode() {
        return code;
    }

    private void setCode(int code) {
        this.code = code;
    }

    public String toSql() {
        String s;
        switch (this.getCode()) {
            case 1:
                s = "=";
                break;
            case 2:
                s = "<>";
                break;
            case 3:
                s = ">";
                break;
            case 4:
                s = "<";
                break;
            // LIKE and NOT LIKE carry a space on each side so they can be joined straight between
            // operands, as in name LIKE ?, while symbolic tokens need none, as in age>=?.
            case 5:
                s = " LIKE ";
                break;
            case 6:
                s = " NOT LIKE ";
                break;
            case 7:
                s = "<=";
                break;
            case 8:
                s = ">=";
                break;
            default:
                throw new DatabaseException("parâmetro code inválido");
        }
        return s;
    }

}
