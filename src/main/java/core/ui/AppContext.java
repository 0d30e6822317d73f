/*
 * Process-wide profile singleton: BaseApplication calls start, which creates the AppProfile class
 * by reflection and runs its setup, where the subclass registers layout, settings and database
 * through the add methods. The activity then registers itself, and showScreen and
 * showPreviousScreen move between routes through its content. create is the shared reflection
 * helper and needs an accessible no-argument constructor.
 */
package core.ui;

import android.app.Application;

import core.Config;
import core.DatabaseException;
import core.db.DatabaseConfig;
import core.preferences.Settings;
import core.ui.layout.Grid;

/**
 * The app's profile: its settings, database, layout and sync, the running activity and the routes
 * shown on it. The app's own classes share the prefix "App" in the application's package
 * (AppProfile, AppContent, AppFragment) and are found by that name.
 */
public abstract class AppContext {

    private static AppContext instance;

    private String route;
    private final SyncConfig syncConfig = new SyncConfig(this);
    private Settings settings;
    private Grid layout;
    private Activity activity;

    public static AppContext getInstance() {
        // Null until start has run.
        return instance;
    }

    /**
     * Creates the app's AppProfile beside the application class and runs its setup.
     */
    static void start(Application application) {
        instance = (AppContext) create(application.getClass(), "AppProfile");
        instance.setup();
    }

    /**
     * Creates the class named prefixed in the package of the given class, e.g. AppContent.
     */
    static Object create(Class<?> neighbour, String name) {
        String className = neighbour.getPackage().getName() + "." + name;
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception err) {
            // Any lookup or construction failure, such as a missing class or constructor, becomes
            // a DatabaseException that names the class.
            throw new DatabaseException("Classe " + className + " não pôde ser criada: " + err);
        }
    }

    protected abstract void setup();

    protected abstract void onExit();

    protected AppContext addLayout(Grid layout) {
        this.layout = layout;
        return this;
    }

    protected AppContext addSettings(Settings settings) {
        this.settings = settings;
        return this;
    }

    protected AppContext addDatabase(DatabaseConfig databaseConfig) {
        // Stored in the static Config rather than in this profile.
        Config.databaseConfig = databaseConfig;
        return this;
    }

    Settings getSettings() {
        return settings;
    }

    public SyncConfig getSyncConfig() {
        return syncConfig;
    }

    public Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public BaseContent getContent() {
        // Needs setActivity to have run first; before that, activity is null.
        return activity.getContent();
    }

    /**
     * Runs the content's build method for the route, e.g. "gogame" runs buildGogame.
     */
    public void showScreen(String route) {
        // The route is stored before building, so showPreviousScreen sees it even if the build
        // throws.
        this.route = route;
        getContent().build(route);
    }

    /**
     * Shows the home route "main", which the activity shows first; from "main" the app is left.
     */
    public void showPreviousScreen() {
        // Example: from gogame, back shows main; from main, onExit runs and the activity finishes.
        if ("main".equals(route)) {
            onExit();
            activity.finish();
        } else {
            showScreen("main");
        }
    }
}
