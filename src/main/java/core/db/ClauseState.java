/*
 * Which part a WhereClause expects next: a condition or a logical operator.
 */
package core.db;

enum ClauseState {

    FIELD,
    CONJUNCTION
}
