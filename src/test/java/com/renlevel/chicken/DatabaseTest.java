/*
 * Checks the core.db layer against a notes database with a NOTE table: an auto-increment id, a
 * text title and a numeric price. Each test opens it through notes(), which closes any shared
 * instance and asks for the tables to be recreated. @After closes it again, so the next test does
 * not share the instance.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;

import core.db.Column;
import core.db.ColumnType;
import core.db.Database;
import core.db.DatabaseConfig;
import core.db.Row;
import core.db.Table;
import core.db.WhereClause;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private static final Table NOTE = new Table("note",
            new Column("id", ColumnType.INTEGER).setPrimaryKey(true).setAutoIncrement(true),
            new Column("title", ColumnType.TEXT),
            new Column("price", ColumnType.NUMERIC));

    @After
    public void close() {
        Database.closeInstance();
    }

    @Test
    public void aConditionValueNamingAColumnMatchesOnlyThatValue() {
        Database notes = notes();
        notes.insertRow(note(new Column("title", "title")));
        notes.insertRow(note(new Column("title", "lunch")));
        Row[] rows = notes.withCondition(new WhereClause().addCondition(new Column("title", "title"))).select(new String[]{"title"});
        assertEquals(1, rows.length);
        assertEquals("title", rows[0].getColumn("title").getValue());
    }

    @Test
    public void aNumericColumnIsWrittenAndReadBack() {
        Database notes = notes();
        // 12.5 written to a NUMERIC column must read back as the text "12.5".
        notes.insertRow(note(new Column("title", "lunch"), new Column("price", 12.5)));
        assertEquals("12.5", notes.select(new String[]{"price"})[0].getColumn("price").getValue());
    }

    private static Database notes() {
        Database.closeInstance();
        // Closing first makes openInstance take this config, with forced recreation, instead of
        // returning an instance left open elsewhere.
        return Database.openInstance(new DatabaseConfig("notes").addTables(NOTE).setForceRecreate(true)).withTable(NOTE);
    }

    private static Row note(Column... columns) {
        return new Row(columns);
    }
}
