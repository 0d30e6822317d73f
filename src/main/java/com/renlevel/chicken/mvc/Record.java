package com.renlevel.chicken.mvc;

import core.dao.Entity;

/**
 * The columns of one row of the app's tables.
 */
public class Record extends Entity {
}
