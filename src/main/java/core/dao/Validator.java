/*
 * Checks values in the model's entity against FieldRule objects. validateAll builds one rule with
 * min 1 for each DAO primary key. validate handles a missing value through the rule's flags;
 * otherwise it picks a check by type, taken from the rule or looked up in the database for the
 * table and field: INTEGER gets a range check, TEXT a length check, and any other type throws. The
 * current rule sits in a field that the helpers read, so validate sets it before calling them.
 */
package core.dao;

import core.DatabaseException;
import core.db.Column;
import core.db.ColumnType;

public class Validator {

    private Model model;
    private FieldRule rule;
    final Model owner;

    public Validator(Model owner, Model model) {
        this.owner = owner;
        this.setModel(model);
    }

    private Model getModel() {
        return model;
    }

    private void setModel(Model model) {
        this.model = model;
    }

    private FieldRule getRule() {
        return rule;
    }

    private void setRule(FieldRule rule) {
        this.rule = rule;
    }

    /**
     * Each key must therefore be present, and at least one character long for TEXT keys, or at
     * least 1 for INTEGER keys.
     */
    public Validator validateAll() {
        for (Column column : this.getModel().getDao().getPrimaryKeys()) {
            this.validate(new FieldRule(this.owner, column.getName()).setMin(1));
        }
        return this;
    }

    /**
     * Looked up case-insensitively; a column present with a null value counts as missing.
     */
    private boolean isMissing() {
        Column column = this.getModel().getEntity().getColumn(this.getRule().getName());
        return (column == null || column.getValue() == null);
    }

    private Validator validate(FieldRule rule) {
        this.setRule(rule);
        if (this.isMissing()) {
            // For a rule not marked required, a missing value is filled from min first, or else
            // with a timestamp; with neither flag it throws.
            if (this.getRule().isRequired() == false) {
                if (this.getRule().isUseDefault()) {
                    this.applyDefault();
                } else if (this.getRule().isTimestamp()) {
                    this.applyTimestamp();
                } else {
                    throw new DatabaseException("Campo \"" + this.getRule().getName() + "\" não foi definido");
                }
            }
        } else {
            // Codes decide the check: 2 is INTEGER and 4 is TEXT, as in FieldType.
            FieldType fieldType = null;
            if (rule.getType() != null) {
                fieldType = rule.getType();
            } else {
                fieldType = this.toFieldType(this.getModel().getDao().getDatabase().findFieldType(this.getModel().getDao().getTable().getName(), rule.getName()));
            }
            switch (fieldType.getCode()) {
                case 2:
                    this.checkRange();
                    break;
                case 4:
                    this.checkLength();
                    break;
                default:
                    throw new DatabaseException("Método para analisar " + fieldType + " ainda não foi implementado");
            }
        }
        return this;
    }

    /**
     * Length counts characters in the value's string form, and bounds of 0 are skipped; with min
     * 1, an empty string throws while "a" passes.
     */
    private void checkLength() {
        Object value = this.getModel().getEntity().getColumn(this.getRule().getName()).getValue();
        if (this.getRule().getMin() > 0 && value.toString().length() < this.getRule().getMin()) {
            throw new DatabaseException("Comprimento do campo " + this.getRule().getName() + " deve ser de pelo menos " + this.getRule().getMin() + " caracteres");
        }
        if (this.getRule().getMax() > 0 && value.toString().length() > this.getRule().getMax()) {
            throw new DatabaseException("Comprimento do campo " + this.getRule().getName() + " deve ser de no máximo " + this.getRule().getMax() + " caracteres");
        }
    }

    private void applyDefault() {
        this.getModel().getEntity().setValue(this.getRule().getName(), this.getRule().getMin());
    }

    private void applyTimestamp() {
        // Seconds since the epoch, cast to int.
        this.getModel().getEntity().setValue(this.getRule().getName(), (int) (System.currentTimeMillis() / 1000));
    }

    /**
     * The value's string form must parse as an int, or parseInt throws NumberFormatException. With
     * min 1, a value of 0 throws unless useDefault is set, in which case the field becomes 1.
     */
    private void checkRange() {
        Object value = this.getModel().getEntity().getColumn(this.getRule().getName()).getValue();
        if (this.getRule().getMin() > 0 && Integer.parseInt(value.toString()) < this.getRule().getMin()) {
            if (this.getRule().isUseDefault()) { // usa o valor default em caso de erro de validação, ao invés de lançar uma exception
                this.applyDefault();
            } else {
                throw new DatabaseException("Valor do campo " + this.getRule().getName() + " deve ser de pelo menos " + this.getRule().getMin());
            }
        }
        if (this.getRule().getMax() > 0 && Integer.parseInt(value.toString()) > this.getRule().getMax()) {
            if (this.getRule().isUseDefault()) { // usa o valor default em caso de erro de validação, ao invés de lançar uma exception
                this.applyDefault();
            } else {
                throw new DatabaseException("Valor do campo " + this.getRule().getName() + " deve ser menor que " + this.getRule().getMax());
            }
        }
    }

    /**
     * Matches by numeric code, so both enums must keep the same code for each name; an unknown
     * code throws.
     */
    private FieldType toFieldType(ColumnType columnType) {
        FieldType fieldType;
        switch (columnType.getCode()) {
            case 1:
                fieldType = FieldType.NULL;
                break;
            case 2:
                fieldType = FieldType.INTEGER;
                break;
            case 3:
                fieldType = FieldType.REAL;
                break;
            case 4:
                fieldType = FieldType.TEXT;
                break;
            case 5:
                fieldType = FieldType.BLOB;
                break;
            case 6:
                fieldType = FieldType.NUMERIC;
                break;
            default:
                throw new DatabaseException("Type em BusinessDelegate não mapeado");
        }
        return fieldType;
    }

}
