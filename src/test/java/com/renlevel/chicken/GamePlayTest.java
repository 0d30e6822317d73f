/*
 * Drives whole games on the game canvas: loading maps with their help and start dialogs,
 * tap-to-walk, winning and saving, deaths, lives, sound, pausing, the door rule and best times.
 * Most tests call startOffline, choose a map with play through the map_pos_select preference,
 * close help and press Start with startPlay, then advance frame by frame. Cells are 64 pixels, so
 * tapCell and walkTo aim at cell centres plus the canvas's scroll offset. framesUntil steps until
 * a condition holds and fails after a bound, and sprite finds a moving item by stage id.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.renlevel.chicken.misc.CloudSaveManager;
import com.renlevel.chicken.misc.GameCanvas;
import com.renlevel.chicken.misc.PlayerSprite;
import com.renlevel.chicken.misc.SoundManager;
import com.renlevel.chicken.misc.StageState;
import com.renlevel.chicken.mvc.MapBD;
import com.renlevel.chicken.mvc.MapVO;
import com.renlevel.chicken.mvc.StatisticVO;

import core.d.WebClient;
import core.ui.AppContext;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /**
     * Stage ids of the door and heart sprites among the map's moving items, looked up through
     * sprite.
     */
    private static final int DOOR = 2;
    private static final int HEART = 24;

    @Test
    public void mapLoadsRedrawsAndShowsItsHelpThenTheStartDialog() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 1);
        // Map 1 has one log, one car and five columns. The chicken starts at the centre of cell
        // (0,1), at x 32 and y 96.
        assertEquals(1, GameCanvas.getMap().getLogCount());
        assertEquals(1, GameCanvas.getMap().getCarCount());
        assertEquals(5, GameCanvas.getMap().getCols());
        assertEquals(32, (int) GameCanvas.getPlayer().getPosX());
        assertEquals(96, (int) GameCanvas.getPlayer().getPosY());
        // Invalidation is cleared first, so the assertion proves that 100 ms of idle time redrew
        // the canvas.
        shadowOf(canvas).clearWasInvalidated();
        Host.idle(100);
        assertTrue(shadowOf(canvas).wasInvalidated());

        // The first frame opens map 1's help page and pauses the game; the dialog box is sized to
        // 60 percent of the screen width.
        Host.frames(canvas, 1);
        assertTrue(Host.shown(activity, R.id.relativeLayoutDb));
        assertEquals(helpTitle(activity, 1), Host.text(activity, R.id.textDbPause));
        assertTrue(canvas.isPaused());
        // 60 percent (dialogPercent) of the screen's width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 60 / 100,
                activity.findViewById(R.id.dialogBox).getLayoutParams().width);
        // Closing help leaves the start dialog with its dialogBtInit button. Pressing that hides
        // the dialog, unpauses the game and sets the chronometer base to now.
        activity.findViewById(R.id.imageBtHelpClose).performClick();
        assertTrue(Host.shown(activity, R.id.dialogBox));
        assertEquals(activity.getString(R.string.dialogBtInit), Host.text(activity, R.id.buttonDialogOk));
        activity.findViewById(R.id.buttonDialogOk).performClick();
        assertFalse(Host.shown(activity, R.id.dialogBox));
        assertFalse(canvas.isPaused());
        assertEquals(SystemClock.elapsedRealtime(), ((Chronometer) activity.findViewById(R.id.chronometer)).getBase());

        // Map 3 shows no dialog on its first frame and is not paused.
        canvas = play(activity, 3);
        Host.frames(canvas, 1);
        assertFalse(Host.shown(activity, R.id.dialogBox));
        assertFalse(canvas.isPaused());
    }

    @Test
    public void tapWalksTheChickenThereAndAWallPushesItBack() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 2);
        startPlay(activity, canvas);
        // Tapping cell (3,1) places the click marker at 3*64+32 = 224, y 96.
        tapCell(canvas, 3, 1);
        assertTrue(GameCanvas.getClick().isActive());
        assertEquals(3 * 64 + 32, (int) GameCanvas.getClick().getPosX());
        assertEquals(96, (int) GameCanvas.getClick().getPosY());

        // Ten frames take the chicken from 32 to 52, which is 2 pixels per frame.
        Host.frames(canvas, 10);
        assertEquals(52, (int) GameCanvas.getPlayer().getPosX());
        Host.frames(canvas, 60);
        // The wall stops it with x + 13 below 2*64+2 = 130. Ten more frames must not move it, and
        // its state must be stop.
        int stoppedAt = GameCanvas.getPlayer().getPosX();
        assertTrue(stoppedAt + 13 < 2 * 64 + 2);
        Host.frames(canvas, 10);
        assertEquals(stoppedAt, (int) GameCanvas.getPlayer().getPosX());
        assertEquals("stop", GameCanvas.getPlayer().getState());
    }

    @Test
    public void winningAMapSavesItsResultAndNextPlaysTheNextMap() throws Exception {
        // Online, through the ad screen, so that the cloud save runs.
        AppActivity activity = Host.start();
        // After 10 000 ms of idle time on gogame, textView1 is clicked to go on to the canvas.
        AppContext.getInstance().showScreen("gogame");
        Host.idle(10_000);
        activity.findViewById(R.id.textView1).performClick();
        GameCanvas canvas = activity.findViewById(R.id.Canvas);
        startPlay(activity, canvas);
        // The clock is read just before the winning tap, so total_seconds must equal the whole
        // seconds elapsed since then.
        long started = SystemClock.elapsedRealtime();
        tapCell(canvas, 4, 1);

        // The log is taken first while the car remains, then the car, and then the win dialog
        // appears. Each wait has its own frame bound.
        framesUntil(canvas, () -> GameCanvas.getMap().getLogCount() == 0, 100);
        assertEquals(1, GameCanvas.getMap().getCarCount());
        framesUntil(canvas, () -> GameCanvas.getMap().getCarCount() == 0, 100);
        framesUntil(canvas, () -> Host.shown(activity, R.id.dialogBox), 150);
        assertTrue(Host.shown(activity, R.id.textDbWin));
        assertEquals(activity.getString(R.string.dialogBtNext), Host.text(activity, R.id.buttonDialogOk));
        assertFalse(Host.shown(activity, R.id.buttonDialogNo));
        // Map 1's row must be marked complete. The selected map and the top map both move to 2,
        // and the server must report 2.
        Cursor row = mapRow(1);
        assertEquals(1, row.getInt(row.getColumnIndex("is_complete")));
        assertEquals((SystemClock.elapsedRealtime() - started) / 1000, row.getInt(row.getColumnIndex("total_seconds")));
        assertEquals(2, Host.preferences().get("map_pos_select").asInt());
        assertEquals(2, Host.preferences().get("map_max_pos").asInt());
        assertEquals(2, new StatisticVO().getMaxMapPos());
        assertEquals("2", topMapOnServer());
        // 1050 ms of idle time must leave the stars image at stars_p_3.
        Host.idle(3 * 350);
        assertEquals("stars_p_3", Host.imageName(activity.findViewById(R.id.imageStars)));

        // Next and then textView1 start the following map, which must have six columns and show
        // help title 3.
        activity.findViewById(R.id.buttonDialogOk).performClick();
        activity.findViewById(R.id.textView1).performClick();
        Host.frames(activity.findViewById(R.id.Canvas), 1);
        assertEquals(6, GameCanvas.getMap().getCols());
        assertEquals(helpTitle(activity, 3), Host.text(activity, R.id.textDbPause));
    }

    @Test
    public void nextAfterTheLastMapDoesNotFail() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 3);
        Host.frames(canvas, 1);
        // The route on map 3 ends in a win, raising the top map to 4, one past the three maps.
        tapCell(canvas, 4, 1);
        framesUntil(canvas, () -> Host.shown(activity, R.id.dialogBox), 200);
        assertTrue(Host.shown(activity, R.id.textDbWin));
        assertEquals(4, Host.preferences().get("map_max_pos").asInt());

        // Next after the last map must still load a five-column map with no dialog on its first
        // frame.
        activity.findViewById(R.id.buttonDialogOk).performClick();
        canvas = activity.findViewById(R.id.Canvas);
        Host.frames(canvas, 1);
        assertEquals(5, GameCanvas.getMap().getCols());
        assertFalse(Host.shown(activity, R.id.dialogBox));
    }

    @Test
    public void fallingIntoAPitTakesALifeAndAHeartGivesItBack() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 3);
        Host.frames(canvas, 1);
        // Cell (2,2) on map 3 is a pit. The chicken is blocked in state dead_pity before any
        // dialog appears, and the death dialog follows within 40 frames.
        tapCell(canvas, 2, 2);
        framesUntil(canvas, () -> GameCanvas.getPlayer().isBlocked(), 100);
        assertEquals("dead_pity", GameCanvas.getPlayer().getState());
        assertFalse(Host.shown(activity, R.id.dialogBox));
        framesUntil(canvas, () -> Host.shown(activity, R.id.dialogBox), 40);
        assertTrue(Host.shown(activity, R.id.textDbDead));
        // The death text is any one of three strings, so the test accepts each of them.
        assertTrue(Arrays.asList(activity.getString(R.string.dialogDead1), activity.getString(R.string.dialogDead2),
                activity.getString(R.string.dialogDead3)).contains(Host.text(activity, R.id.textDbDead)));
        assertEquals(activity.getString(R.string.dialogBtReplay), Host.text(activity, R.id.buttonDialogOk));
        assertEquals(activity.getString(R.string.dialogBtMenu), Host.text(activity, R.id.buttonDialogNo));
        // Lives drop from 5 to 4.
        assertEquals(4, Host.preferences().get("total_lives").asInt());

        // Replay reloads the canvas, so the canvas is fetched again. Cell (1,1) holds the heart,
        // which switches off when taken and brings lives back to 5.
        activity.findViewById(R.id.buttonDialogOk).performClick();
        canvas = activity.findViewById(R.id.Canvas);
        assertEquals("lives_4", Host.imageName(activity.findViewById(R.id.imageViewLives)));
        Host.frames(canvas, 1);
        tapCell(canvas, 1, 1);
        framesUntil(canvas, () -> !sprite(HEART).isSwitchOn(), 60);
        assertEquals(5, Host.preferences().get("total_lives").asInt());
        assertEquals("lives_5", Host.imageName(activity.findViewById(R.id.imageViewLives)));
    }

    @Test
    public void spikesKillAndMenuLeavesForTheMainScreen() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 2);
        startPlay(activity, canvas);
        // The chicken walks to (0,2) first, and the tap on (3,2) then leads it across the spikes.
        // It must die within 400 frames in state dead.
        walkTo(canvas, 0, 2);
        tapCell(canvas, 3, 2);
        framesUntil(canvas, () -> Host.shown(activity, R.id.dialogBox), 400);
        assertEquals("dead", GameCanvas.getPlayer().getState());
        assertTrue(Host.shown(activity, R.id.textDbDead));
        assertEquals(4, Host.preferences().get("total_lives").asInt());

        // Here the No button is Menu. It returns to the main screen, whose lives image must show
        // 4.
        activity.findViewById(R.id.buttonDialogNo).performClick();
        assertNotNull(activity.findViewById(R.id.listView1));
        assertEquals("lives_4", Host.imageName(activity.findViewById(R.id.imageViewLives)));
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 3);
        Host.frames(canvas, 1);
        // Muting stores is_mude as 1, releases the player and swaps the icon. Reloading the map
        // must keep it muted, and unmuting starts the music again.
        assertEquals("btsoundon", Host.soundIcon(activity));
        activity.findViewById(R.id.imageBtSound).performClick();
        assertEquals(1, Host.preferences().get("is_mude").asInt());
        assertNull(SoundManager.getInstance().getPlayer());
        assertEquals("btsoundoff", Host.soundIcon(activity));

        play(activity, 3);
        assertNull(SoundManager.getInstance().getPlayer());
        assertEquals("btsoundoff", Host.soundIcon(activity));
        activity.findViewById(R.id.imageBtSound).performClick();
        assertEquals(0, Host.preferences().get("is_mude").asInt());
        assertTrue(SoundManager.getInstance().getPlayer().isPlaying());
        assertEquals("btsoundon", Host.soundIcon(activity));
    }

    @Test
    public void helpPausesMenuResumesOrShowsThePauseDialogAndFocusChangesToggle() {
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 3);
        Host.frames(canvas, 1);
        // While help has the game paused, a tap must not move the chicken off x 32 in 10 frames.
        activity.findViewById(R.id.imageBtHelp).performClick();
        assertTrue(canvas.isPaused());
        tapCell(canvas, 1, 1);
        Host.frames(canvas, 10);
        assertEquals(32, (int) GameCanvas.getPlayer().getPosX());

        // The first menu press resumes from help, and the second pauses with the dialogPause text;
        // OK then resumes.
        activity.findViewById(R.id.imageBtMenu).performClick();
        assertFalse(canvas.isPaused());
        activity.findViewById(R.id.imageBtMenu).performClick();
        assertTrue(canvas.isPaused());
        assertEquals(activity.getString(R.string.dialogPause), Host.text(activity, R.id.textDbPause));
        activity.findViewById(R.id.buttonDialogOk).performClick();
        assertFalse(canvas.isPaused());

        // Losing window focus pauses the game and regaining it resumes.
        activity.onWindowFocusChanged(false);
        assertTrue(canvas.isPaused());
        activity.onWindowFocusChanged(true);
        assertFalse(canvas.isPaused());
    }

    @Test
    public void doorStaysClosedUntilEveryLogAndCarIsCollected() {
        // Around the log and the car by the top row, then down onto the door.
        AppActivity activity = startOffline();
        GameCanvas canvas = play(activity, 1);
        startPlay(activity, canvas);
        walkTo(canvas, 0, 0);
        walkTo(canvas, 3, 0);
        walkTo(canvas, 4, 1);
        // After 35 frames on the door there is no dialog, the door is still at frame 0, both items
        // are still counted and the selected map is still 1, so nothing was won.
        Host.frames(canvas, 35);
        assertFalse(Host.shown(activity, R.id.dialogBox));
        assertEquals(0, sprite(DOOR).getFrameIndex());
        assertEquals(1, GameCanvas.getMap().getLogCount());
        assertEquals(1, GameCanvas.getMap().getCarCount());
        assertEquals(1, Host.preferences().get("map_pos_select").asInt());
    }

    @Test
    public void aLifeIsNeverTakenBelowZeroNorGivenAboveFive() {
        // Two pit deaths from 1 life (the second played straight through the route), then a heart at 5.
        AppActivity activity = startOffline();
        // Lives start at 1, so the first pit takes them to 0 and the second must leave them at 0.
        Host.preferences().put("total_lives", 1);
        for (int death = 0; death != 2; death++) {
            GameCanvas canvas = play(activity, 3);
            Host.frames(canvas, 1);
            tapCell(canvas, 2, 2);
            framesUntil(canvas, () -> Host.shown(activity, R.id.dialogBox), 120);
            // With no lives left, the dialog shows dialogNoLive and hides the OK button that would
            // replay.
            assertEquals(activity.getString(R.string.dialogNoLive), Host.text(activity, R.id.textDbDead));
            assertFalse(Host.shown(activity, R.id.buttonDialogOk));
            assertEquals(0, Host.preferences().get("total_lives").asInt());
        }

        // With lives already at 5, the heart at (1,1) is still taken but lives stay at 5.
        Host.preferences().put("total_lives", 5);
        GameCanvas canvas = play(activity, 3);
        Host.frames(canvas, 1);
        tapCell(canvas, 1, 1);
        framesUntil(canvas, () -> !sprite(HEART).isSwitchOn(), 60);
        assertEquals(5, Host.preferences().get("total_lives").asInt());
    }

    @Test
    public void aBetterTimeOnlyReplacesAWorseOne() {
        Host.start();
        // map_target selects map 2 for saveTime. Only a strictly smaller time is stored and
        // reported true: 40 is kept, 50 and 40 are rejected, and then 30 replaces it.
        Host.preferences().put("map_target", 2);
        MapVO map = new MapVO();
        assertTrue(map.saveTime(40));
        assertFalse(map.saveTime(50));
        assertFalse(map.saveTime(40));
        assertEquals(40, bestTime(2));
        assertTrue(map.saveTime(30));
        assertEquals(30, bestTime(2));
    }

    /**
     * Starts the app and lets its start-up profile sync, which adds a life, pass first.
     */
    private static AppActivity startOffline() {
        AppActivity activity = Host.start();
        // Going offline only after 5000 ms of idle time keeps the sync's added life in the count
        // that each test starts from.
        Host.idle(5000);
        Host.offline();
        return activity;
    }

    private static GameCanvas play(AppActivity activity, int map) {
        // The map is chosen through the preference before gogame is shown, and the game screen
        // loads the map it names.
        Host.preferences().put("map_pos_select", map);
        AppContext.getInstance().showScreen("gogame");
        return activity.findViewById(R.id.Canvas);
    }

    /**
     * Closes the map's help page and presses Start.
     */
    private static void startPlay(AppActivity activity, GameCanvas canvas) {
        Host.frames(canvas, 1);
        activity.findViewById(R.id.imageBtHelpClose).performClick();
        activity.findViewById(R.id.buttonDialogOk).performClick();
    }

    private static void tapCell(GameCanvas canvas, int col, int row) {
        // Cell centre in canvas pixels is col*64+32 and row*64+32 plus the scroll offset; for
        // example (3,1) gives 224+moveX and 96+moveY.
        Host.tap(canvas, col * 64 + 32 + canvas.getMapMoveX(), row * 64 + 32 + canvas.getMapMoveY());
    }

    private static void walkTo(GameCanvas canvas, int col, int row) {
        tapCell(canvas, col, row);
        PlayerSprite player = GameCanvas.getPlayer();
        // Waits up to 200 frames for the chicken to stand exactly on the cell centre.
        framesUntil(canvas, () -> player.getPosX() == col * 64 + 32 && player.getPosY() == row * 64 + 32, 200);
    }

    private static void framesUntil(View view, BooleanSupplier done, int max) {
        // The condition is checked after each frame, so at most max frames run. Reaching max fails
        // with an AssertionError.
        for (int frame = 0; frame != max; frame++) {
            Host.frames(view, 1);
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("not reached within " + max + " frames");
    }

    private static StageState sprite(int stageId) {
        for (Object item : GameCanvas.getMap().getMovingItems()) {
            // Returns the first moving item with that stage id. Every item is cast to StageState
            // on the way.
            if (((StageState) item).getStageId() == stageId) {
                return (StageState) item;
            }
        }
        throw new AssertionError("no sprite " + stageId);
    }

    private static String helpTitle(AppActivity activity, int page) {
        // Takes the given index into the help_title array; page 1 is map 1's help.
        return activity.getResources().getTextArray(R.array.help_title)[page].toString();
    }

    private static int bestTime(int map) {
        Cursor row = mapRow(map);
        // total_seconds holds the best time stored for that map.
        return row.getInt(row.getColumnIndex("total_seconds"));
    }

    /**
     * The map list's cursor on the given map's row.
     */
    private static Cursor mapRow(int map) {
        Cursor rows = new MapBD(new MapVO()).query();
        // Rows come in map order, so map n sits at position n-1. The test fails if the list is
        // shorter than that.
        assertTrue(rows.moveToPosition(map - 1));
        return rows;
    }

    /**
     * Asks the save server for the signed-in player's top map, as a load does, until the save
     * has arrived.
     */
    private static String topMapOnServer() throws InterruptedException {
        String uri = Host.server.getAddress()
                + CloudSaveManager.getInstance().encodeSaveId(System.getProperty("games.player"), 0);
        // Polls for up to 5 seconds, idling the main looper between tries so queued save work can
        // finish.
        long end = System.currentTimeMillis() + 5000;
        String answer = new WebClient().setUri(uri).download();
        while (!answer.contains("<map>") && System.currentTimeMillis() < end) {
            Host.idle(50);
            Thread.sleep(20);
            answer = new WebClient().setUri(uri).download();
        }
        // When <map> is missing, indexOf gives -1 and start is 4, which is below 5, so the whole
        // answer is returned for the assertion to show. Otherwise the text between <map> and
        // </map>, such as 2, is returned.
        int start = answer.indexOf("<map>") + 5;
        return start < 5 ? answer : answer.substring(start, answer.indexOf("</map>"));
    }
}
