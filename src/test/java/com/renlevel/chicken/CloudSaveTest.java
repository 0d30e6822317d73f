/*
 * Exercises cloud save and Play Games sign-in through the app's activity under Robolectric. It
 * covers the client connecting with the activity's start and stop, sign-in errors and results, and
 * loading a higher top map. It also covers saving a new top map and reading it back after local
 * data is wiped, achievements, loads that must change nothing, and the Command and WebClient
 * helpers. Background work runs on AsyncTask's serial executor, so awaitCloud drains that executor
 * and idles the main looper before results are checked.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.renlevel.chicken.misc.CloudSaveManager;
import com.renlevel.chicken.misc.GameCanvas;
import com.renlevel.chicken.mvc.StatisticVO;

import core.Command;
import core.DatabaseException;
import core.d.WebClient;
import core.db.Database;
import core.ui.AppContext;
import core.util.ByteArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {

    @Test
    public void theClientConnectsWhileTheActivityIsStarted() {
        // Only create has run, so the client exists but is not connected yet. Connection must then
        // follow start and stop.
        ActivityController<AppActivity> controller = Host.launch().create();
        GoogleApiClient client = CloudSaveManager.getInstance().getApiClient();
        assertFalse(client.isConnected());
        controller.start();
        assertTrue(client.isConnected());
        // The account name must equal the games.player property, which give and topMapOnServer
        // also use to build save ids.
        assertEquals(System.getProperty("games.player"), Games.getCurrentAccountName(client));
        controller.stop();
        assertFalse(client.isConnected());
    }

    @Test
    public void aConnectionFailureShowsTheSignInErrorOnce() {
        AppActivity activity = Host.start();
        // ConnectionResult code 4 is SIGN_IN_REQUIRED. A second failure must not open another
        // dialog, so the latest dialog is still the dismissed one.
        activity.onConnectionFailed(new ConnectionResult(4));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.signin_other_error), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        activity.onConnectionFailed(new ConnectionResult(4));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSignInResultConnectsOrShowsTheError() {
        AppActivity activity = Host.start();
        GoogleApiClient client = CloudSaveManager.getInstance().getApiClient();
        client.disconnect();
        // The test treats 9001 as the sign-in request code. 1234 leaves the client disconnected,
        // 9001 with RESULT_OK connects without any dialog, and 9001 cancelled shows the sign-in
        // error.
        activity.onActivityResult(1234, Activity.RESULT_OK, null);
        assertFalse(client.isConnected());
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(client.isConnected());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.signin_other_error), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theMainScreenLoadsAHigherTopMapFromTheCloud() throws Exception {
        ActivityController<AppActivity> controller = Host.launch();
        // The server holds top map 3 before setup, so the load during start-up finds it above the
        // local 1. The subtitle then reads 2 of 3 done, which is top map minus one.
        give(3);
        AppActivity activity = controller.setup().get();
        // Without this wait the load's result would not yet have reached the preferences or the
        // subtitle.
        awaitCloud();
        assertEquals(3, Host.preferences().get("map_max_pos").asInt());
        assertEquals(3, new StatisticVO().getMaxMapPos());
        assertEquals(String.format(activity.getString(R.string.mainSubTitleList), 2, 3), subtitle(activity));
    }

    @Test
    public void aNewTopMapIsSavedAndAFreshInstallLoadsItBack() throws Exception {
        AppActivity activity = Host.start();
        awaitCloud();
        winFirstMap(activity);
        // Winning map 1 raises the top map from 1 to 2, and the second awaitCloud lets that save
        // reach the server.
        assertEquals(2, Host.preferences().get("map_max_pos").asInt());
        awaitCloud();

        // a fresh install: no local data, and the same player starts again
        Database.closeInstance();
        // Wiping the database, whose name is the package name with dots turned into dashes, and
        // the settings preferences leaves only the server copy. The new activity's load must
        // therefore restore 2, shown as 1 of 3 done. The shared instance is closed before its file
        // is deleted.
        RuntimeEnvironment.getApplication().deleteDatabase(activity.getPackageName().replace('.', '-'));
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitCloud();
        assertEquals(2, Host.preferences().get("map_max_pos").asInt());
        assertEquals(String.format(activity.getString(R.string.mainSubTitleList), 1, 3), subtitle(activity));
    }

    @Test
    public void showAchievementUnlocksTheNamedAchievement() {
        AppActivity activity = Host.start();
        GoogleApiClient client = CloudSaveManager.getInstance().getApiClient();
        // With the client disconnected, showAchievement still unlocks achievement_2. After
        // Host.offline, achievement_3 must stay locked.
        client.disconnect();
        CloudSaveManager.getInstance().showAchievement(R.string.achievement_2);
        assertTrue(Games.Achievements.isUnlocked(client, activity.getString(R.string.achievement_2)));
        Host.offline();
        CloudSaveManager.getInstance().showAchievement(R.string.achievement_3);
        assertFalse(Games.Achievements.isUnlocked(client, activity.getString(R.string.achievement_3)));
    }

    @Test
    public void aFailedEqualOrUnreachableLoadChangesNothing() throws Exception {
        AppActivity activity = Host.start();
        // Three loads must each leave top map 1: one with no save on the server, one with a saved
        // 1 equal to the local value, and one with a saved 3 behind an address where nothing
        // listens.
        loadChangesNothing(activity);
        give(1);
        loadChangesNothing(activity);
        give(3);
        String address = System.getProperty(ByteArrayUtil.ADDRESS_PROPERTY);
        // Loopback port 1 refuses connections. The finally block puts the real address back,
        // because system properties outlive this test in the JVM.
        System.setProperty(ByteArrayUtil.ADDRESS_PROPERTY, "http://127.0.0.1:1/save?id=");
        try {
            loadChangesNothing(activity);
        } finally {
            System.setProperty(ByteArrayUtil.ADDRESS_PROPERTY, address);
        }
    }

    @Test
    public void aCommandDeliversAProgressUpdateForEachPublish() throws Exception {
        // A one-element array lets the lambda count, because captured locals must be effectively
        // final.
        int[] updates = {0};
        // The progress listener publishes once, so exactly one update must arrive after the
        // executor and the main looper are drained.
        new Command().setProgressListener((command, e) -> e.publish(true))
                .setProgressUpdateListener((command, e) -> updates[0]++).execute();
        awaitCloud();
        assertEquals(1, updates[0]);
    }

    @Test(expected = DatabaseException.class)
    public void aFailedRequestThrowsByDefault() {
        Host.start();
        // Nothing listens on loopback port 1, so download fails and by default throws
        // DatabaseException.
        new WebClient().setUri("http://127.0.0.1:1/save?id=").download();
    }

    /** Shows the main screen, whose load must leave the top map at 1 and not show it again. */
    private static void loadChangesNothing(AppActivity activity) throws InterruptedException {
        // Showing main again starts a fresh load. Finding the same subtitle view object afterwards
        // proves the load's result did not rebuild the screen.
        AppContext.getInstance().showScreen("main");
        View subtitle = activity.findViewById(R.id.textView2);
        awaitCloud();
        assertSame(subtitle, activity.findViewById(R.id.textView2));
        assertEquals(1, Host.preferences().get("map_max_pos").asInt());
        assertEquals(1, new StatisticVO().getMaxMapPos());
    }

    private static void winFirstMap(AppActivity activity) {
        AppContext.getInstance().showScreen("game");
        GameCanvas canvas = activity.findViewById(R.id.Canvas);
        Host.frames(canvas, 1);
        activity.findViewById(R.id.imageBtHelpClose).performClick();
        activity.findViewById(R.id.buttonDialogOk).performClick();
        // Cell (4,1) with 64-pixel cells: x = 4*64+32 = 288 and y = 96, both shifted by the map's
        // scroll offset.
        Host.tap(canvas, 4 * 64 + 32 + canvas.getMapMoveX(), 96 + canvas.getMapMoveY());
        // 200 frames must be enough for the walk to end in the win dialog.
        Host.frames(canvas, 200);
        assertTrue(Host.shown(activity, R.id.textDbWin));
    }

    /** Gives the save server the current player's top map, as the client's save does. */
    private static void give(int map) throws IOException {
        // The id encodes player and map. A GET on the server address followed by that id stores
        // the value, and the reply must report status ok.
        String id = CloudSaveManager.getInstance().encodeSaveId(System.getProperty("games.player"), map);
        try (InputStream answer = new URL(Host.server.getAddress() + id).openStream()) {
            assertTrue(new String(answer.readAllBytes(), StandardCharsets.UTF_8).contains("status=\"ok\""));
        }
    }

    /** Waits for the cloud tasks queued so far, then runs their results on the main thread. */
    private static void awaitCloud() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this countdown runs only after every task
        // queued before it. The wait is bounded at 5 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Host.idle(0);
    }

    private static String subtitle(AppActivity activity) {
        // Read fresh on each call, because showing a screen can replace the view.
        return ((TextView) activity.findViewById(R.id.textView2)).getText().toString();
    }
}
