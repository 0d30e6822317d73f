/*
 * Shared Robolectric helpers the tests use to boot the app, move the main looper's clock, fake
 * input and read back view state. launch closes the database, signs in a new player name through a
 * system property, starts the save server once per JVM and publishes its address, then grants
 * internet and sets media info. start then runs the activity's lifecycle through setup. idle and
 * frames advance the paused looper, and tap and the reader methods act on views that a started
 * activity holds. The server field and the player counter are static, so they outlive each test
 * within one JVM.
 */
package com.renlevel.chicken;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cloudsave.SaveServer;

import core.db.Database;
import core.storage.Preferences;
import core.ui.AppContext;
import core.util.ByteArrayUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The tests' part of the Android host: what the device grants, decodes and draws.
 */
final class Host {

    /**
     * The one canvas that frames draws into; nothing in these helpers reads its pixels, so only
     * the drawing calls themselves matter.
     */
    private static final Canvas SCREEN = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));

    /**
     * Created by the first launch in a JVM and reused by every later one; its address is published
     * in a system property only at that moment.
     */
    static SaveServer server;
    /**
     * Count of launches so far, used to build the player name.
     */
    private static int players;

    private Host() {
    }

    /**
     * Starts the app as a fresh process would, with the stand-in save server running and a new
     * player signed in.
     */
    static AppActivity start() {
        return launch().setup().get();
    }

    /**
     * Prepares a start as start does and returns the activity's controller before any of its
     * lifecycle has run.
     */
    static ActivityController<AppActivity> launch() {
        Database.closeInstance();
        // Pre-increment makes the first launch sign in as player1, the next as player2, so no two
        // launches in one JVM share a player.
        System.setProperty("games.player", "player" + (++players));
        if (server == null) {
            try {
                server = SaveServer.start(0);
            } catch (IOException err) {
                // Rethrown unchecked so launch and every test calling it need no throws clause.
                throw new UncheckedIOException(err);
            }
            // Inside the null check, so the address property is set once and later launches keep
            // it.
            System.setProperty(ByteArrayUtil.ADDRESS_PROPERTY, server.getAddress());
        }
        // Granted on every launch because Robolectric gives each test a fresh application without
        // earlier grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Every media source reports this duration with no preparation delay, so media players
        // never wait on the paused looper to become prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Returned unstarted so a caller can step the lifecycle itself; start chains setup onto
        // it.
        return Robolectric.buildActivity(AppActivity.class);
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection to the app.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static void idle(long millis) {
        // The main looper is paused under Robolectric, so this both moves its clock and runs every
        // task due within that time; SystemClock.uptimeMillis moves with it, which the lives tests
        // use to aim at exact moments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper one frame delay at a time and draws the view after each, as the
     * device's renderer does after invalidate.
     */
    static void frames(View view, int count) {
        // Each pass is 40 ms of looper time, so 70 frames is 2.8 s.
        for (int i = 0; i != count; i++) {
            idle(40);
            view.draw(SCREEN);
        }
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP carry the same time and point, so the view sees a tap with no movement; x
        // and y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Preferences preferences() {
        // Goes through the app context's current activity, so after a restart it reads the newest
        // activity's preferences.
        return AppContext.getInstance().getActivity().getPreferences();
    }

    static String imageName(ImageView view) {
        // Robolectric records a resource id only for drawables it created from a resource; for
        // others the id is not positive and null is returned.
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        return id > 0 ? view.getResources().getResourceEntryName(id) : null;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The sound button's image name, lower case without underscores (e.g. "btsoundonp").
     */
    static String soundIcon(android.app.Activity activity) {
        // Underscores removed and letters lowered before comparing, so tests compare a single form
        // of the name; a view without a resource drawable gives null and this throws.
        return imageName(activity.findViewById(R.id.imageBtSound)).replace("_", "").toLowerCase(Locale.ROOT);
    }

    static boolean shown(android.app.Activity activity, int id) {
        // android.R.id.content is the root of the activity's content, so the search covers the
        // whole layout.
        return shown(activity.findViewById(android.R.id.content), id);
    }

    static boolean shown(View root, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false; an id missing under root
        // throws NullPointerException.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
