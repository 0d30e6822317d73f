/*
 * Model bound to row id 1 of table statistic.
 */
package com.renlevel.chicken.mvc;

import core.dao.Model;

/**
 * The player's statistic, kept in row 1 of "statistic".
 */
public class StatisticVO extends Model {

	public StatisticVO() {
		super(new Record().setValue("id", 1));
	}

	/**
	 * The furthest map unlocked; 1 while nothing is saved.
	 */
	public int getMaxMapPos() {
		if (!load()) {
			return 1;
		}
		return getEntity().getColumn("max_map_pos").getIntValue();
	}

	public boolean saveMaxPosition(int position) {
		getEntity().setValue("max_map_pos", position);
		// Updates the existing row and inserts only when the update fails, so the first save
		// creates row 1.
		return update() || insert();
	}
}
