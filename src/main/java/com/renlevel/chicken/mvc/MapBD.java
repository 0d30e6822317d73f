/*
 * Gives the map list a cursor over every row of table map, sorted by id, through the shared
 * Database instance.
 */
package com.renlevel.chicken.mvc;

import android.database.Cursor;

import core.db.Database;

/**
 * The map rows for the map list.
 */
public class MapBD {

	final MapVO map;

	public MapBD(MapVO map) {
		this.map = map;
	}

	/**
	 * Every map row in map order; the cursor is tracked by the database and closed with it.
	 */
	public Cursor query() {
		return Database.getInstance().trackedRawQuery("SELECT * FROM map ORDER BY id");
	}
}
