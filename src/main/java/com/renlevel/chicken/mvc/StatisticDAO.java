package com.renlevel.chicken.mvc;

import core.dao.BaseDao;

/**
 * Table "statistic": row 1 holds the furthest map unlocked.
 */
public class StatisticDAO extends BaseDao {
}
