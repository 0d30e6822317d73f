package com.renlevel.chicken.mvc;

import core.dao.BaseDao;

/**
 * Table "map": one row per map with its best time, stars and clicks.
 */
public class MapDAO extends BaseDao {
}
