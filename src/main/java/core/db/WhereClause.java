package core.db;

import android.text.TextUtils;

import core.DatabaseException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds a where string from conditions and operators in turn, starting with a condition. The
 * state field holds which kind of part may come next.
 */
public class WhereClause {

    private ClauseState state;
    private String[] parts;
    private String[] arguments;

    public WhereClause() {
        setState(ClauseState.FIELD);
        setParts(new String[0]);
        setArguments(new String[0]);
    }

    /**
     * Adiciona a condição ao where
     */
    public WhereClause addCondition(Column column) {
        if (getState() != ClauseState.FIELD)
            throw new DatabaseException("Você deve adicionar uma condição antes do próximo campo");

        // The value is passed as an argument in place of "?", so it is always read as a value. A
        // null value becomes the text null.
        append(column.getName() + column.getOperator().toSql() + "?");
        ArrayList<String> array = new ArrayList<>(Arrays.asList(getArguments()));
        array.add(String.valueOf(column.getValue()));
        setArguments(array.toArray(new String[]{}));

        return this;
    }

    /**
     * Adiciona o operador ao where
     */
    public WhereClause addOperator(LogicalOperator operator) {
        if (getState() != ClauseState.CONJUNCTION)
            throw new DatabaseException("Você deve adicionar um campo antes da próxima conjunção");
        append(operator == LogicalOperator.AND ? "AND" : "OR");
        return this;
    }

    /**
     * Builds a new array on every call, then flips the state so conditions and operators keep
     * alternating.
     */
    private WhereClause append(String value) {
        ArrayList<String> array = new ArrayList<>();
        for (String s : getParts())
            array.add(s);
        array.add(value);

        setParts(array.toArray(new String[]{}));

        setState(getState() == ClauseState.FIELD ? ClauseState.CONJUNCTION : ClauseState.FIELD);
        return this;
    }

    /**
     * Conta quantas partes a condição possui
     */
    public int size() {
        // Counts conditions and operators together: "a AND b" gives 3.
        return getParts().length;
    }

    @Override
    public String toString() {
        return TextUtils.join(" ", getParts());
    }

    //==============================================================================================
    // Getters e Setters
    //==============================================================================================

    private ClauseState getState() {
        return state;
    }

    private void setState(ClauseState state) {
        this.state = state;
    }

    private String[] getParts() {
        return parts;
    }

    private void setParts(String[] parts) {
        this.parts = parts;
    }

    /**
     * The condition values, in the order of the "?" in toString.
     */
    public String[] getArguments() {
        return arguments;
    }

    private void setArguments(String[] arguments) {
        this.arguments = arguments;
    }
}
