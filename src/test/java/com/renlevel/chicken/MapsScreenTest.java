/*
 * Exercises the maps screen, a GameMain view: what it draws and where, a tap walking the player
 * sprite to a map point, the menu's pause dialog, the help pages and the sound toggle. openMaps
 * restarts the app offline and calls callMaps, so any preference put before it is read by the
 * fresh start. Recorder captures each bitmap drawn with its destination rectangle instead of
 * drawing it, so tests can check layout without reading pixels. The player and click state come
 * from GameMain's static getters.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renlevel.chicken.misc.GameMain;
import com.renlevel.chicken.misc.PlayerSprite;
import com.renlevel.chicken.misc.SoundManager;

import core.ui.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsScreenTest {

    @Test
    public void mapsScreenDrawsTheChickenAndATapWalksItThere() {
        AppActivity activity = openMaps();
        GameMain view = activity.findViewById(R.id.CanvasMap);
        // Clearing the flag then idling 100 ms shows the view asks for its own redraw while
        // running.
        shadowOf(view).clearWasInvalidated();
        Host.idle(100);
        assertTrue(shadowOf(view).wasInvalidated());

        Recorder screen = new Recorder();
        view.draw(screen);
        PlayerSprite player = GameMain.getPlayer();
        // The first bitmap drawn, 600 wide, fills the canvas width and a height of 1500.
        assertEquals(new Rect(0, 0, (int) view.getCanvasWidth(), 1500), screen.places.get(0));
        assertEquals(600, screen.bitmaps.get(0).getWidth());
        int last = screen.places.size() - 1;
        // The last bitmap, 800 wide, lands in a 50 by 50 square centred on the player.
        assertEquals(new Rect(player.getPosX() - 25, player.getPosY() - 25, player.getPosX() + 25,
                player.getPosY() + 25), screen.places.get(last));
        assertEquals(800, screen.bitmaps.get(last).getWidth());

        // The tap is given in view coordinates shifted by the map's movement, and the click is
        // stored at map point 200, 150, so screen points become map points by removing that shift.
        Host.tap(view, 200 + view.getMapMoveX(), 150 + view.getMapMoveY());
        assertTrue(GameMain.getClick().isActive());
        assertEquals(200, (int) GameMain.getClick().getPosX());
        assertEquals(150, (int) GameMain.getClick().getPosY());
        // 70 frames is 2.8 s of looper time, enough for the player to finish walking to the click.
        Host.frames(view, 70);
        assertEquals(200, (int) player.getPosX());
        assertEquals(150, (int) player.getPosY());
    }

    @Test
    public void menuShowsThePauseDialogUnlessAlreadyPaused() {
        AppActivity activity = openMaps();
        GameMain view = activity.findViewById(R.id.CanvasMap);
        activity.findViewById(R.id.imageBtMenu).performClick();
        assertTrue(Host.shown(activity, R.id.dialogBox));
        assertEquals(activity.getString(R.string.dialogPause), Host.text(activity, R.id.textDbPause));
        assertEquals(activity.getString(R.string.dialogBtContinue), Host.text(activity, R.id.buttonDialogOk));
        assertEquals(activity.getString(R.string.dialogBtMenu), Host.text(activity, R.id.buttonDialogNo));
        // The menu pauses the view; Continue hides the dialog and resumes it.
        assertTrue(view.isPaused());
        activity.findViewById(R.id.buttonDialogOk).performClick();
        assertFalse(Host.shown(activity, R.id.dialogBox));
        assertFalse(view.isPaused());

        // The help pauses too, so the menu leaves the help page shown.
        activity.findViewById(R.id.imageBtHelp).performClick();
        activity.findViewById(R.id.imageBtMenu).performClick();
        // The dialog box stays up without its message text, showing the help page remained rather
        // than the pause dialog.
        assertTrue(Host.shown(activity, R.id.relativeLayoutDb));
        assertFalse(Host.shown(activity, R.id.textDbMsg));

        activity.findViewById(R.id.imageBtHelpClose).performClick();
        activity.findViewById(R.id.imageBtMenu).performClick();
        // After help is closed the menu shows the pause dialog again, and its No returns to the
        // main list.
        activity.findViewById(R.id.buttonDialogNo).performClick();
        assertNotNull(activity.findViewById(R.id.listView1));
    }

    @Test
    public void helpShowsTheUnlockedPageAndCloseHidesIt() {
        AppActivity activity = openMaps();
        GameMain view = activity.findViewById(R.id.CanvasMap);
        activity.findViewById(R.id.imageBtHelp).performClick();
        assertTrue(Host.shown(activity, R.id.relativeLayoutDb));
        // Only page 1 is unlocked by default, so Next and Prior both stay on it.
        assertEquals(1, page(activity));
        assertEquals(activity.getResources().getTextArray(R.array.help_content)[1].toString(),
                Host.text(activity, R.id.textDbHelpText));
        assertEquals("help_1", Host.imageName(activity.findViewById(R.id.imageHelp)));
        assertTrue(view.isPaused());
        activity.findViewById(R.id.imageBtHelpNext).performClick();
        assertEquals(1, page(activity));
        activity.findViewById(R.id.imageBtHelpPrior).performClick();
        assertEquals(1, page(activity));

        activity.findViewById(R.id.imageBtHelpClose).performClick();
        assertFalse(Host.shown(activity, R.id.dialogBox));
        assertFalse(view.isPaused());
    }

    @Test
    public void helpPagesWrapBothWaysOverTheUnlockedPages() {
        // Pages 1 to 3 unlocked before the start that builds the dialog.
        Host.start();
        // Put after a first start because preferences need a live activity; openMaps starts again
        // so the help dialog reads 3.
        Host.preferences().put("help_max_pos", 3);
        AppActivity activity = openMaps();
        activity.findViewById(R.id.imageBtHelp).performClick();
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i != 3; i++) {
            activity.findViewById(R.id.imageBtHelpNext).performClick();
            pages.add(page(activity));
        }
        for (int i = 0; i != 3; i++) {
            activity.findViewById(R.id.imageBtHelpPrior).performClick();
            pages.add(page(activity));
        }
        // Next from page 1 gives 2, 3 and wraps to 1; Prior from 1 wraps to 3, then 2, then 1.
        assertEquals(Arrays.asList(2, 3, 1, 3, 2, 1), pages);
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        AppActivity activity = openMaps();
        assertEquals("btsoundonp", Host.soundIcon(activity));
        activity.findViewById(R.id.imageBtSound).performClick();
        // Muting stores 1 and leaves the sound manager with no player; unmuting stores 0 and a
        // playing player.
        assertEquals(1, Host.preferences().get("is_mude").asInt());
        assertNull(SoundManager.getInstance().getPlayer());
        assertEquals("btsoundoffp", Host.soundIcon(activity));
        activity.findViewById(R.id.imageBtSound).performClick();
        assertEquals(0, Host.preferences().get("is_mude").asInt());
        assertTrue(SoundManager.getInstance().getPlayer().isPlaying());
        assertEquals("btsoundonp", Host.soundIcon(activity));
    }

    /**
     * Starts the app (again, so settings put before are read at start) and opens the maps screen.
     */
    private static AppActivity openMaps() {
        AppActivity activity = Host.start();
        Host.offline();
        ((AppProfile) AppContext.getInstance()).callMaps();
        return activity;
    }

    private static int page(AppActivity activity) {
        CharSequence[] titles = activity.getResources().getTextArray(R.array.help_title);
        // The shown title is matched against help_title starting at index 1, so page numbers equal
        // array positions and 0 means no match.
        for (int page = 1; page != titles.length; page++) {
            if (titles[page].toString().equals(Host.text(activity, R.id.textDbPause))) {
                return page;
            }
        }
        return 0;
    }

    /**
     * A screen that keeps each bitmap drawn and where it went.
     */
    private static final class Recorder extends Canvas {

        /**
         * Parallel lists: the bitmap and the place at the same index come from one draw.
         */
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Rect> places = new ArrayList<>();

        Recorder() {
            // The bitmap only gives the canvas a surface; what is recorded is the destination
            // rectangles, not pixels.
            super(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            bitmaps.add(bitmap);
            // Copied because the caller may reuse and change its Rect after the call.
            places.add(new Rect(dst));
        }
    }
}
