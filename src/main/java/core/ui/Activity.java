/*
 * Host activity that registers itself with AppContext and builds the content and screen by
 * reflection in onCreate, then shows main in onPostCreate. Preferences are created lazily from the
 * profile's settings. On destroy, registered cursor listeners are told first, and only then is the
 * shared Database instance closed.
 */
package core.ui;

import android.os.Bundle;

import core.db.Database;
import core.storage.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The host of the app's content: it creates the AppContent and its AppFragment, shows route
 * "main" once created, and hands the back key and window focus changes to them.
 */
public class Activity extends android.app.Activity {

    private BaseContent content;
    private Preferences preferences;
    private final List<ReleaseCallback> cursorListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content and screen are created, so any code that reads
        // AppContext.getActivity during their creation finds this activity.
        AppContext.getInstance().setActivity(this);
        // getClass is the concrete subclass, so AppContent and AppFragment are looked up in the
        // subclass's package.
        content = (BaseContent) AppContext.create(getClass(), "AppContent");
        content.setScreen((BaseScreen) AppContext.create(getClass(), "AppFragment"));
    }

    /**
     * The first route is shown once the subclass has finished its own creation.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppContext.getInstance().showScreen("main");
    }

    public BaseContent getContent() {
        return content;
    }

    public Preferences getPreferences() {
        if (preferences == null) {
            preferences = new Preferences(this, AppContext.getInstance().getSettings());
        }
        return preferences;
    }

    public void addCursorListener(ReleaseCallback listener) {
        cursorListeners.add(listener);
    }

    @Override
    public void onBackPressed() {
        // The content decides what back does; the default handling, which would finish the
        // activity, is not run.
        content.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ResultListener listener = content.getScreen().getOnReadyListener();
        if (listener != null) {
            // hasFocus is passed boxed as the result, true when focus is gained.
            listener.onResult(hasFocus);
        }
    }

    /**
     * Tells each cursor listener that the cursors are released, then closes them with the
     * database.
     */
    @Override
    protected void onDestroy() {
        for (ReleaseCallback listener : cursorListeners) {
            listener.onRelease(this);
        }
        cursorListeners.clear();
        Database.closeInstance();
        super.onDestroy();
    }
}
