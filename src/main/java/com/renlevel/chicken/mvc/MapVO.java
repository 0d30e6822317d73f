/*
 * Model over table map: load seeds one row per DataTable level, and the other methods load a
 * single row by id, change its columns and update it. The row is chosen either by position or by
 * the map_target preference, which must be declared in the app's settings.
 */
package com.renlevel.chicken.mvc;

import com.renlevel.chicken.misc.DataTable;

import core.dao.Model;
import core.ui.AppContext;

/**
 * The maps' rows in "map": one per map of DataTable, with its result and best time.
 */
public class MapVO extends Model {

	public MapVO() {
		super(new Record());
	}

	private MapVO(int id) {
		super(new Record().setValue("id", id));
	}

	/**
	 * Puts a row in "map" for each map of DataTable that has none yet.
	 */
	@Override
	public boolean load() {
		for (int id = 1; id <= new DataTable().getLimit(); id++) {
			MapVO map = new MapVO(id);
			if (map.count() == 0) {
				map.insert();
			}
		}
		return true;
	}

	/**
	 * Reaches the base row load, because this class overrides load to seed rows instead.
	 */
	private boolean loadRow() {
		return super.load();
	}

	private int getInt(String column) {
		return getEntity().getColumn(column).getIntValue();
	}

	/**
	 * Marks the map done with its clicks; the stars (3 up to 30 s, 2 up to 60 s, else 1) only
	 * rise.
	 */
	public boolean saveResult(int position, int seconds, int clicks) {
		MapVO map = new MapVO(position);
		if (!map.loadRow()) {
			return false;
		}
		// Example: 45 s gives 2 stars; if 3 are already saved, Math.max keeps 3. Clicks and
		// is_complete are always overwritten.
		int stars = seconds <= 30 ? 3 : (seconds <= 60 ? 2 : 1);
		map.getEntity().setValue("is_complete", 1).setValue("total_click", clicks)
				.setValue("stars", Math.max(stars, map.getInt("stars")));
		return map.update();
	}

	/**
	 * The stars of the map being played ("map_target").
	 */
	public int getStars() {
		MapVO map = new MapVO(AppContext.getInstance().getActivity().getPreferences().get("map_target").asInt());
		return map.loadRow() ? map.getInt("stars") : 0;
	}

	/**
	 * Keeps the time of the map being played ("map_target") when there is none yet or it is
	 * better than the saved one, and says whether it was kept.
	 */
	public boolean saveTime(int seconds) {
		MapVO map = new MapVO(AppContext.getInstance().getActivity().getPreferences().get("map_target").asInt());
		if (!map.loadRow()) {
			return false;
		}
		int best = map.getInt("total_seconds");
		// Zero means no time is saved yet. Example: with 40 saved, a run of 35 is stored, but a
		// run of 40 or more is not, so a tie keeps the old time.
		if (best != 0 && best <= seconds) {
			return false;
		}
		map.getEntity().setValue("total_seconds", seconds);
		return map.update();
	}
}
