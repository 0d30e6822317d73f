/*
 * Base screen whose getters all resolve through AppContext's current activity at call time.
 * Router, Dialogs, ShareService and NotificationBuilder are new objects on every call, each bound
 * to that activity, so none is kept between calls.
 */
package core.ui;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.google.android.gms.ads.AdView;

import core.DatabaseException;
import core.storage.Preferences;
import core.ui.dialog.Dialogs;

/**
 * A screen shown on the running activity: it sets the activity's content and finds its views
 * there at call time, so a screen made with new works on whatever the host shows now.
 */
public class BaseScreen {

    public final ViewFinder views = new ViewFinder(null);
    private ResultListener onReadyListener;

    public Activity getActivity() {
        return AppContext.getInstance().getActivity();
    }

    public Resources getResources() {
        return getActivity().getResources();
    }

    public Preferences getPreferences() {
        return getActivity().getPreferences();
    }

    public void setLayout(int layoutId) {
        // Replaces the current activity's entire content view with the given layout.
        getActivity().setContentView(layoutId);
    }

    /**
     * The listener is called when the host's window gains or loses focus; null clears it.
     */
    public void setOnReadyListener(ResultListener onReadyListener) {
        // Activity.onWindowFocusChanged reads this each time, so a new listener takes effect at
        // the next focus change.
        this.onReadyListener = onReadyListener;
    }

    public ResultListener getOnReadyListener() {
        return onReadyListener;
    }

    public Router getRouter() {
        return new Router(getActivity());
    }

    public Dialogs getDialogs() {
        return new Dialogs(getActivity());
    }

    public ShareService getShareService() {
        return new ShareService(getActivity());
    }

    public NotificationBuilder getNotificationBuilder() {
        return new NotificationBuilder(getActivity());
    }

    public String getVersionName() {
        try {
            // Reads the version name from this package's own PackageInfo; a NameNotFoundException
            // is rethrown as a DatabaseException carrying its message.
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException err) {
            throw new DatabaseException(err.getMessage());
        }
    }

    /**
     * The ad view of the current layout, the one with the id "adView".
     */
    public AdView getAdView() {
        // The id is resolved by name at run time from the app package's resources.
        return (AdView) views.getView(getResources().getIdentifier("adView", "id", getActivity().getPackageName()));
    }
}
