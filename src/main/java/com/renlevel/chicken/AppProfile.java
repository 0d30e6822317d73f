/*
 * App configuration that registers a grid layout, the preference keys the game reads, a two-table
 * database schema and periodic sync. The sync listener adds a life on each save, and the call
 * methods switch screens by name.
 */
package com.renlevel.chicken;

import core.db.Column;
import core.db.ColumnType;
import core.db.DatabaseConfig;
import core.db.Table;
import core.preferences.Settings;
import core.preferences.PreferenceEntry;
import core.preferences.PreferenceType;
import core.ui.AppContext;
import core.ui.Interval;
import core.ui.layout.Grid;

public class AppProfile extends AppContext {

	@Override
	protected void setup() {

		addLayout(new Grid(new int[] { 137, 135, 83, 135, 150, 150, 83
				, 150, 155, 136, 83, 94, 91, 89, 93, 86, 95, 89, 93, 93, 90, 93
				, 95, 94, 92, 94, 94, 85, 88, 90, 88, 87, 94, 93, 92, 90, 91
				, 87 }).setWrap(true).setCenter(false));

		// Keys and defaults used elsewhere: map_max_pos and map_pos_select drive the map list,
		// total_lives gates play, and notification_last_day stores a day of the month.
		addSettings(new Settings().addEntries(

		new PreferenceEntry("map_max_pos", 1,
				PreferenceType.INTEGER).setDescription("mapa mais longe que ja liberou"),

		new PreferenceEntry("help_max_pos", 1,
				PreferenceType.INTEGER).setDescription("ajuda que já liberou"),

		new PreferenceEntry("map_pos_select", 1,
				PreferenceType.INTEGER).setDescription("mapa que esta sendo jogado"),
		
		new PreferenceEntry("map_target", 1,
						PreferenceType.INTEGER).setDescription("mapa que esta sendo jogado, função especifica"),

		new PreferenceEntry("total_lives", 5,
				PreferenceType.INTEGER).setDescription("vidas disponiveis para ser usadas"),

		new PreferenceEntry("lives_update_time", 5,
				PreferenceType.LONG).setDescription(
						"ultima hora de atualização das vidas"),

		new PreferenceEntry("notification_last_day", 0,
				PreferenceType.INTEGER).setDescription(
						"ultimo dia da notificação"),
		new PreferenceEntry("is_mude", 0,
						PreferenceType.INTEGER).setDescription(
								"saber se esta sem som ou nao")));
		
		// The map table's id is what list items read as the map number, and its stars column
		// indexes the star image array.
		addDatabase(new DatabaseConfig().addTables(new Table("map",
				new Column("id", ColumnType.INTEGER).setPrimaryKey(true).setAutoIncrement(true),
				new Column("total_seconds", ColumnType.INTEGER).setDefaultValue(0),
				new Column("is_complete", ColumnType.INTEGER).setDefaultValue(0),
				new Column("stars", ColumnType.INTEGER).setDefaultValue(0),
				new Column("total_click", ColumnType.INTEGER).setDefaultValue(0)
		),
		new Table("statistic",
				new Column("id", ColumnType.INTEGER).setPrimaryKey(true).setAutoIncrement(true),
				new Column("max_map_pos", ColumnType.INTEGER).setDefaultValue(0)
		)).setForceRecreate(true).setLogging(false));

		// The sync runs every fifteen minutes after the set delay, and ProfileSavedListener adds a
		// life on each save.
		getSyncConfig().setSyncListener(new ProfileSavedListener(this)).setInterval(Interval.FIFTEEN_MINUTES).setDelay(5000).setEnabled(true);
		
	}

	@Override
	protected void onExit() {
	}
	
	/**
	 * Screen names passed to showScreen; "gogame" is the same name onPlayPressed uses.
	 */
	public void callGame(){
		showScreen("game");
	}
	
	public void callMaps(){
		showScreen("maps");
	}
	
	public void callGogame(){
		showScreen("gogame");
	}

	public void callGomain(){
		showScreen("gomain");
	}
}
