/*
 * Process-wide static settings; Database and DatabaseConfig read the context, database name and
 * database config from here.
 */
package core;

import android.content.Context;

import core.db.DatabaseConfig;
import core.log.LogListener;

public class Config {

    public static Context context;

    public static DatabaseConfig databaseConfig;
    public static String databaseName;
    public static boolean logEnabled = false;
    public static LogListener logger;
    public static boolean initialized = false;
    public static int version = 0;
}
