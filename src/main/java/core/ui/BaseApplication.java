/*
 * Application entry point; the Config fields are set before AppContext.start, so the profile's
 * setup already sees the context and a database named after the package.
 */
package core.ui;

import android.app.Application;

import core.Config;

/**
 * Sets the framework's context and database name, then creates and sets up the app's profile.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.context = this;
        Config.databaseName = getPackageName();
        AppContext.start(this);
    }
}
