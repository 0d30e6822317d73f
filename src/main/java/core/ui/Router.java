/*
 * Thin navigation helper over the given activity; BaseScreen creates a new one on each call.
 */
package core.ui;

import android.content.Intent;
import android.net.Uri;

/**
 * Leads out of the current screen: to the home route "main" (from "main" out of the app) or to
 * the app's store page.
 */
public class Router {

    private final Activity activity;

    public Router(Activity activity) {
        this.activity = activity;
    }

    public void rateApp() {
        // Opens the store page through a market URI that carries this package's name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Returns itself, so getNavigator().navigate reaches the same activity.
     */
    public Router getNavigator() {
        return this;
    }

    public void navigate(Navigation navigation) {
        if (navigation == Navigation.BACK) {
            AppContext.getInstance().showPreviousScreen();
        }
    }
}
