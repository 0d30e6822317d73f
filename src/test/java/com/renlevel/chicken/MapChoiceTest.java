/*
 * Drives the main screen's map list and the routes it leads to: choosing a map by tapping parts of
 * a row, the no-lives dialog and its countdown, the ad countdown shown before a game when online,
 * back navigation from each route, and the profile's route calls. Screens change through
 * AppContext.showScreen with route names, and each test tells which screen is up by which view can
 * be found: listView1 for main, Canvas for the game, CanvasMap for maps, adView for the ad.
 * Host.offline is called in tests that need a map or game to open without the ad. Rows are reached
 * through row, which is zero-based while maps are one-based.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renlevel.chicken.misc.GameCanvas;
import com.renlevel.chicken.mvc.StatisticVO;

import core.ui.AppContext;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapChoiceTest {

    @Test
    public void tappingAMapRowPlaysThatMap() {
        AppActivity activity = Host.start();
        Host.offline();

        // Row 1 is map 2: list positions start at zero, map ids at one.
        row(activity, 1).performClick();

        assertEquals(2, Host.preferences().get("map_pos_select").asInt());
        assertEquals(2, ((GameCanvas) activity.findViewById(R.id.Canvas)).getIdMap());
    }

    @Test
    public void tappingTheTitleTheStarsOrTheMarkerPlaysThatMap() {
        AppActivity activity = Host.start();
        Host.offline();
        // Saves 3 as the furthest map reached, then shows main again so the list reflects it and
        // map 3 can be chosen from row 2.
        new StatisticVO().saveMaxPosition(3);
        AppContext.getInstance().showScreen("main");

        for (int view : new int[] {R.id.textView3, R.id.imageView2, R.id.relativeLayout2}) {
            // Selection reset to map 1 each pass and one 40 ms frame idled before row 2's marker
            // layout is checked.
            Host.preferences().put("map_pos_select", 1);
            Host.idle(40);
            assertTrue(Host.shown(row(activity, 2), R.id.relativeLayout2));
            row(activity, 2).findViewById(view).performClick();
            assertEquals(3, Host.preferences().get("map_pos_select").asInt());
            assertEquals(3, ((GameCanvas) activity.findViewById(R.id.Canvas)).getIdMap());
            // Back returns to the main screen, so the next pass finds the list again.
            activity.onBackPressed();
        }
    }

    @Test
    public void withNoLivesTheDialogCountsDownAndItsNoButtonLeavesTheApp() {
        AppActivity activity = Host.start();
        Host.preferences().put("total_lives", 0);
        // Zero lives with the next life 125 s away, so the dialog's countdown reads 02:0x.
        Host.preferences().put("lives_update_time", Calendar.getInstance().getTimeInMillis() + 125_000);

        row(activity, 1).performClick();
        // One second lets the dialog appear and its countdown tick at least once.
        Host.idle(1000);

        assertEquals(2, Host.preferences().get("map_pos_select").asInt());
        assertNotNull(activity.findViewById(R.id.listView1));
        assertTrue(Host.shown(activity, R.id.dialogBox));
        // With no lives the dialog offers no OK button, only No with the countdown in its label.
        assertFalse(Host.shown(activity, R.id.buttonDialogOk));
        TextView no = activity.findViewById(R.id.buttonDialogNo);
        assertTrue(no.getText().toString().startsWith(activity.getString(R.string.dialogNoLiveMsg) + " 02:0"));
        assertTrue(Host.shown(row(activity, 1), R.id.relativeLayout2));
        assertFalse(Host.shown(row(activity, 0), R.id.relativeLayout2));

        // A different row can still be chosen while the dialog is up, moving the marker from row 1
        // to row 2.
        row(activity, 2).performClick();
        assertTrue(Host.shown(row(activity, 2), R.id.relativeLayout2));
        assertFalse(Host.shown(row(activity, 1), R.id.relativeLayout2));
        assertTrue(Host.shown(row(activity, 1), R.id.relativeLayout1));

        no.performClick();
        // Here No leaves the app, unlike after gomain further down, where it keeps the list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTheGameWaitsForTheAdCountdown() {
        AppActivity activity = Host.start();

        // Network left on, so gogame shows the ad screen first.
        AppContext.getInstance().showScreen("gogame");

        assertEquals(activity.getString(R.string.app_name) + " - 1.0",
                ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertSame(AdSize.BANNER, ((AdView) activity.findViewById(R.id.adView)).getAdSize());
        Host.idle(1000);
        TextView close = activity.findViewById(R.id.textView1);
        assertEquals(activity.getString(R.string.adCloseTimeOut), close.getText().toString());
        // One second in, progress is 10; at ten seconds it is 100, so the close control works only
        // once the countdown ends.
        assertEquals(10, ((ProgressBar) activity.findViewById(R.id.progressBarAd)).getProgress());
        close.performClick();
        // Focus is given again so any work the activity does on focus gets its chance; the game
        // canvas must still be absent.
        activity.onWindowFocusChanged(true);
        assertNull(activity.findViewById(R.id.Canvas));

        Host.idle(9000);
        assertEquals(activity.getString(R.string.adClose), close.getText().toString());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBarAd)).getProgress());
        close.performClick();
        assertNotNull(activity.findViewById(R.id.Canvas));
    }

    @Test
    public void laterAdsGoStraightOnAndGomainLeadsToTheMainScreen() {
        AppActivity activity = Host.start();
        AppContext.getInstance().showScreen("gogame");
        // Lets the first ad's countdown run out fully before focus opens the game.
        Host.idle(10_000);
        activity.onWindowFocusChanged(true);
        assertNotNull(activity.findViewById(R.id.Canvas));

        // gomain passes through the ad screen as well and reaches the main list once focus
        // returns.
        AppContext.getInstance().showScreen("gomain");
        assertNotNull(activity.findViewById(R.id.adView));
        activity.onWindowFocusChanged(true);
        assertNotNull(activity.findViewById(R.id.listView1));

        AppContext.getInstance().showScreen("gogame");
        // After one full countdown, a later ad's close opens the game on the first tap.
        activity.findViewById(R.id.textView1).performClick();
        assertNotNull(activity.findViewById(R.id.Canvas));
    }

    @Test
    public void backDuringTheAdCountdownLeavesTheMainScreenAsItIs() {
        AppActivity activity = Host.start();
        AppContext.getInstance().showScreen("gogame");
        Host.idle(1000);

        activity.onBackPressed();
        // Back during the countdown, then past its end; textView1 then shows the main screen's
        // title text, so the finished countdown did not rewrite the screen.
        Host.idle(10_000);

        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void backShowsMainFromAnyRouteAndLeavesFromMain() {
        AppActivity activity = Host.start();
        // Each route must hide the list and each back must bring main back; leaving starts only
        // with back pressed on main.
        AppContext.getInstance().showScreen("maps");
        for (String route : new String[] {"game", "maps", "gogame"}) {
            AppContext.getInstance().showScreen(route);
            assertNull(activity.findViewById(R.id.listView1));
            activity.onBackPressed();
            assertNotNull(activity.findViewById(R.id.listView1));
        }
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoLivesAfterGomainTheDialogButtonDoesNotOpenTheGame() {
        AppActivity activity = Host.start();
        Host.offline();
        AppContext.getInstance().showScreen("gogame");
        AppContext.getInstance().showScreen("gomain");
        Host.preferences().put("total_lives", 0);
        // Lives zeroed after gomain, then one frame idled before a row is tapped.
        Host.idle(40);

        row(activity, 1).performClick();
        activity.findViewById(R.id.buttonDialogNo).performClick();

        assertNull(activity.findViewById(R.id.Canvas));
        assertNotNull(activity.findViewById(R.id.listView1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileCallsOpenTheirRoutes() {
        AppActivity activity = Host.start();
        Host.offline();
        // The app context instance is the app's AppProfile, whose call methods open routes
        // directly.
        AppProfile profile = (AppProfile) AppContext.getInstance();

        profile.callMaps();
        assertNotNull(activity.findViewById(R.id.CanvasMap));
        profile.callGame();
        assertNotNull(activity.findViewById(R.id.Canvas));
        profile.callGomain();
        assertNotNull(activity.findViewById(R.id.listView1));
        profile.callGogame();
        assertNotNull(activity.findViewById(R.id.Canvas));
    }

    private static View row(AppActivity activity, int index) {
        // getChildAt counts laid-out child views only, so index matches list position while the
        // list stays unscrolled.
        return ((ListView) activity.findViewById(R.id.listView1)).getChildAt(index);
    }
}
