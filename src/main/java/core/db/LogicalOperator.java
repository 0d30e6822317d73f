/*
 * Joins two conditions in a WhereClause as AND or OR.
 */
package core.db;

public enum LogicalOperator {

    AND,
    OR
}
