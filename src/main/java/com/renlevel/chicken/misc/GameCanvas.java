/*
 * Custom view that runs and draws one game map. The map, level data table, dialog box, click
 * animation and player are static fields shared by every instance; they are created lazily or by
 * the static block and replaced by resetGame. loadMap reads the chosen map from preferences, loads
 * its level, places the player, sizes the map and centres the camera. Each onDraw then shifts the
 * canvas by the camera offset and draws the layers in a fixed order, with the wall, pit and moving
 * items reading and changing the player between layers. onMapCompleted records the result and
 * moves the selection on.
 */
package com.renlevel.chicken.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlevel.chicken.R;
import com.renlevel.chicken.mvc.MapVO;
import com.renlevel.chicken.mvc.StatisticVO;

import java.util.ArrayList;

public class GameCanvas extends View {
    /**
     * Shared by all GameCanvas instances. Getters create them on first use, setClick and setPlayer
     * replace them, and resetGame swaps all five for new objects.
     */
    protected static GameMap map;
    protected static GameDialog dialogBox;
    protected static DataTable mapCode;
    protected static ClickAnimation click;
    protected static PlayerSprite player;
    public boolean animated;
    private Canvas canvas;
    private boolean paused;
    private boolean firstDraw;
    public Integer frameDelay;
    /**
     * Animation frame 0..3, advanced once per unpaused draw and passed to every sprite rect
     * lookup.
     */
    public Integer frame;
    private float startX;
    private float startY;
    /**
     * Camera offset, applied by canvas.translate in onDraw and subtracted from touch coordinates.
     * It is zero or negative when the map scrolls and positive when a smaller map is centred.
     */
    private float mapMoveY;
    private float mapMoveX;
    /**
     * Map size in pixels, columns or rows times cell size, set by loadMap.
     */
    private float canvasWidth;
    private float canvasHeight;
    /**
     * Screen size from GameUtils.getScreenSize, set by loadMap and used by centerCamera.
     */
    private float displayWidth;
    private float displayHeight;
    private int idMap;
    private Integer totalClick;
    private Bitmap imagePlayer;
    private Bitmap imageActions;
    private Bitmap imageMap;
    private Bitmap imageBgMap;
    /**
     * Handler() binds to the looper of the thread that constructs the view; the constructor posts
     * the GameLoop on it 100 ms later.
     */
    Handler handler;
    Runnable delayedStart;
    Context context;

    /**
     * Only instance state is set here. The static objects are untouched, so a new view starts with
     * whatever map, player and click state are already held.
     */
    public GameCanvas(final Context context, final AttributeSet set) {
        super(context, set);
        this.animated = true;
        this.paused = false;
        this.firstDraw = true;
        this.frameDelay = 40;
        this.frame = 0;
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.mapMoveY = 0.0f;
        this.mapMoveX = 0.0f;
        this.canvasWidth = 0.0f;
        this.canvasHeight = 0.0f;
        this.displayWidth = 0.0f;
        this.displayHeight = 0.0f;
        this.idMap = 0;
        this.totalClick = 0;
        this.imagePlayer = null;
        this.imageActions = null;
        this.imageMap = null;
        this.imageBgMap = null;
        this.handler = new Handler();
        this.delayedStart = new GameLoop(this);
        this.context = context;
        this.setBackgroundColor(this.getResources().getColor(R.color.bgColor));
        this.handler.postDelayed(this.delayedStart, 100L);
    }

    /**
     * Like the other getters below, creates the shared object on first use and then returns that
     * same object to every caller until it is replaced.
     */
    public GameDialog getDialogBox() {
        if (GameCanvas.dialogBox == null) {
            GameCanvas.dialogBox = new GameDialog();
        }
        return GameCanvas.dialogBox;
    }

    public DataTable getMapCode() {
        if (GameCanvas.mapCode == null) {
            GameCanvas.mapCode = new DataTable();
        }
        return GameCanvas.mapCode;
    }

    public static GameMap getMap() {
        if (GameCanvas.map == null) {
            GameCanvas.map = new GameMap();
        }
        return GameCanvas.map;
    }

    public static ClickAnimation getClick() {
        if (GameCanvas.click == null) {
            GameCanvas.click = new ClickAnimation();
        }
        return GameCanvas.click;
    }

    /**
     * Replaces the click animation for every instance, including the one that handleTouch writes
     * into.
     */
    public void setClick(final ClickAnimation click) {
        GameCanvas.click = click;
    }

    public static PlayerSprite getPlayer() {
        if (GameCanvas.player == null) {
            GameCanvas.player = new PlayerSprite();
        }
        return GameCanvas.player;
    }

    public void setPlayer(final PlayerSprite player) {
        GameCanvas.player = player;
    }

    /**
     * Gives every shared object a fresh instance at once; LivesHelper.releaseCaches calls this
     * after clearing the other caches.
     */
    public static void resetGame() {
        GameCanvas.player = new PlayerSprite();
        GameCanvas.click = new ClickAnimation();
        GameCanvas.map = new GameMap();
        GameCanvas.mapCode = new DataTable();
        GameCanvas.dialogBox = new GameDialog();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Translating first lets every layer draw in map coordinates. The offset is the one that
        // centerCamera set during the previous draw or in loadMap.
        canvas.translate(this.getMapMoveX(), this.getMapMoveY());
        this.setCanvas(canvas);
        if (!this.isPaused()) {
            this.advanceFrame();
        }
        // Player inputs are cleared on every draw. drawEnemies then sets them from this frame's
        // wall hit flags, so no flag carries over from the last frame.
        this.getPlayer().setInputs(new boolean[] { false, false, false, false, false });
        // Layer order is drawing order: later calls paint over earlier ones, and the player is
        // drawn last, on top.
        this.drawBackground();
        this.drawMapObjects();
        this.drawEnemies();
        this.updateEffects();
        this.drawActions();
        this.drawOverlays();
        this.drawClickEffects();
        this.drawPlayerSprite();
        // Runs once after each loadMap, which sets firstDraw again. The help dialog is placed and
        // shown when the level has help; otherwise the dialog is hidden.
        if (this.isFirstDraw()) {
            this.setIsFirstDraw(false);
            if (this.getMapCode().hasHelp()) {
                this.getPlayer().getDialog().setHelpPos(this.getMapCode().getHelpPos());
                this.getPlayer().getDialog().showHelp(true);
            } else {
                this.getPlayer().getDialog().hideDialog();
            }
        }
    }

    // Cycles the animation frame through 0..3
    protected void advanceFrame() {
        this.frame = this.frame + 1;
        // Going from 3 to 4 wraps to 0, so the sequence is 0, 1, 2, 3, 0.
        if (this.frame > 3) {
            this.frame = 0;
        }
    }

    public Canvas getCanvas() {
        return this.canvas;
    }

    public void setCanvas(final Canvas canvas) {
        this.canvas = canvas;
    }

    private void handleTouch(final Integer x, final Integer y) {
        // Touches are ignored while paused, so they neither move the player nor count as clicks.
        // Screen coordinates become map coordinates by removing the camera offset: a tap at x 300
        // with mapMoveX -120 gives map x 420.
        if (!this.isPaused()) {
            final Integer mapX = x - (int) this.getMapMoveX();
            final Integer mapY = y - (int) this.getMapMoveY();
            GameCanvas.click.setPosX(mapX);
            GameCanvas.click.setPosY(mapY);
            GameCanvas.click.setFrame(0);
            GameCanvas.click.setActive(true);
            // This counter is the click count that onMapCompleted saves.
            GameCanvas.click.incrementClicks();
            GameCanvas.player.setTargetX(mapX);
            GameCanvas.player.setTargetY(mapY);
        }
    }

    private void onScroll(final float x, final float y) {
    }

    private void onTouchUp() {
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final Integer x = (int) motionEvent.getX();
        final Integer y = (int) motionEvent.getY();
        // Other actions are ignored.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.handleTouch(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                this.onScroll(x.intValue(), y.intValue());
                break;
            case MotionEvent.ACTION_UP:
                this.onTouchUp();
                break;
        }
        return true;
    }

    public void drawClickEffects() {
        final Canvas canvas = this.getCanvas();
        // The click effect is hidden while paused and whenever the animation is not active.
        if (!this.isPaused() && GameCanvas.click.isActive()) {
            // The eight ints are a source rect in the actions bitmap followed by a destination
            // rect, each given as left, top, right, bottom.
            final int[] frameRect = GameCanvas.click.getFrameRect(this.frame);
            canvas.drawBitmap(this.getImageActions(), new Rect(frameRect[0], frameRect[1], frameRect[2], frameRect[3]), new Rect(frameRect[4], frameRect[5], frameRect[6], frameRect[7]), null);
            this.setCanvas(canvas);
        }
    }

    public void drawPlayerSprite() {
        final Canvas canvas = this.getCanvas();
        // The player moves toward its target only while unpaused, and it is marked frozen while
        // paused.
        if (!this.isPaused()) {
            GameCanvas.player.updatePosition();
        }
        GameCanvas.player.setFrozen(this.isPaused());
        final int[] drawData = GameCanvas.player.getDrawData(this.frame);
        // The camera is recentred after the move, but this draw is already translated, so the new
        // offset takes effect from the next draw.
        this.centerCamera();
        if (this.animated) {}
        canvas.drawBitmap(this.getImagePlayer(), new Rect(drawData[0], drawData[1], drawData[2], drawData[3]), new Rect(drawData[4], drawData[5], drawData[6], drawData[7]), null);
        this.setCanvas(canvas);
    }

    public void drawMapObjects() {
        final Canvas canvas = this.getCanvas();
        final ArrayList allItems = GameCanvas.map.getAllItems();
        final Bitmap imageMap = this.getImageMap();
        for (int size = allItems.size(), i = 0; i != size; ++i) {
            final StageState stageState = (StageState) allItems.get(i);
            // Each item drawn here is copied from the map bitmap. The source rect comes from its
            // margin and src fields and the destination from its hit box, so the drawn area is the
            // hit area.
            if (stageState.getRowIndex() != 4) {
                canvas.drawBitmap(imageMap, new Rect(stageState.getMargin(), stageState.getSrcTop(), stageState.getSrcRight(), stageState.getSrcBottom()), new Rect(stageState.getHitLeft(), stageState.getHitTop(), stageState.getHitRight(), stageState.getHitBottom()), null);
            }
        }
        this.setCanvas(canvas);
    }

    public void drawActions() {
        final Canvas canvas = this.getCanvas();
        final ArrayList platformItems = GameCanvas.map.getPlatformItems();
        final Bitmap imageActions = this.getImageActions();
        final Bitmap imageMap = this.getImageMap();
        for (int size = platformItems.size(), i = 0; i != size; ++i) {
            final StageState stageState = (StageState) platformItems.get(i);
            // Items with stage id 0 are still images from the map bitmap. The rest are animated
            // from the actions bitmap by frame, and the list is written back to the map
            // afterwards.
            if (stageState.getStageId() == 0) {
                canvas.drawBitmap(imageMap, new Rect(stageState.getMargin(), stageState.getSrcTop(), stageState.getSrcRight(), stageState.getSrcBottom()), new Rect(stageState.getHitLeft(), stageState.getHitTop(), stageState.getHitRight(), stageState.getHitBottom()), null);
            } else {
                final int[] stepRect = stageState.computeStepState(this.frame);
                canvas.drawBitmap(imageActions, new Rect(stepRect[0], stepRect[1], stepRect[2], stepRect[3]), new Rect(stepRect[4], stepRect[5], stepRect[6], stepRect[7]), null);
                platformItems.set(i, stageState);
            }
        }
        GameCanvas.map.setPlatformItems(platformItems);
        this.setCanvas(canvas);
    }

    public void drawEnemies() {
        final Canvas canvas = this.getCanvas();
        GameCanvas.map.getAllItems();
        final Bitmap imageMap = this.getImageMap();
        final ArrayList wallItems = GameCanvas.map.getWallItems();
        // Hit flags accumulate over all items and are then handed to the player
        boolean[] hitFlags = { false, false, false, false, false };
        for (int size = wallItems.size(), i = 0; i != size; ++i) {
            final StageState stageState = (StageState) wallItems.get(i);
            // The array returned by one wall is passed into the next. While paused no wall merges,
            // so all five player inputs end the draw false.
            if (!this.isPaused()) {
                stageState.setPlayer(this.getPlayer());
                hitFlags = stageState.mergeHitFlags(hitFlags);
            }
            if (this.animated && hitFlags[4]) {}
            canvas.drawBitmap(imageMap, new Rect(stageState.getMargin(), stageState.getSrcTop(), stageState.getSrcRight(), stageState.getSrcBottom()), new Rect(stageState.getHitLeft(), stageState.getHitTop(), stageState.getHitRight(), stageState.getHitBottom()), null);
            wallItems.set(i, stageState);
        }
        // Set after the loop, so the player receives the flags of all walls together.
        this.getPlayer().setInputs(hitFlags);
        this.setCanvas(canvas);
    }

    public void updateEffects() {
        final Canvas canvas = this.getCanvas();
        GameCanvas.map.getAllItems();
        final ArrayList pitItems = GameCanvas.map.getPitItems();
        for (int size = pitItems.size(), i = 0; i != size; ++i) {
            final StageState stageState = (StageState) pitItems.get(i);
            // Each pit gets the current player and gives it back through detachPlayer, whose
            // result becomes the shared player before the next pit. Pits therefore act on the
            // player in list order, and deaths are checked only while unpaused.
            stageState.setPlayer(this.getPlayer());
            boolean dead = false;
            if (!this.isPaused()) {
                dead = stageState.handleDeath();
            }
            if (this.animated && dead) {}
            this.setPlayer(stageState.detachPlayer());
            pitItems.set(i, stageState);
        }
        this.setCanvas(canvas);
    }

    public void drawOverlays() {
        final Canvas canvas = this.getCanvas();
        final ArrayList movingItems = GameCanvas.map.getMovingItems();
        final Bitmap imageActions = this.getImageActions();
        for (int size = movingItems.size(), i = 0; i != size; ++i) {
            final StageState stageState = (StageState) movingItems.get(i);
            stageState.setPlayer(this.getPlayer());
            stageState.setPaused(this.isPaused());
            // Map counters are copied into each item and back after it, so one item's changes
            // reach the next in the same frame. The pairs, such as coin count with coins and car
            // count with cars, must match on both sides.
            stageState.setCoins(this.getMap().getCoinCount());
            stageState.setCars(this.getMap().getCarCount());
            stageState.setLogs(this.getMap().getLogCount());
            stageState.setPickups(this.getMap().getPickupCount());
            stageState.setHearts(this.getMap().getSpikeCount());
            // Stage events and ticks run only while unpaused. Step state, counter copy-back and
            // drawing run on every draw, so a paused frame still renders.
            if (!this.isPaused()) {
                stageState.handleStageEvents();
                stageState.tick();
            }
            final int[] stepRect = stageState.computeStepState(this.frame);
            this.getMap().setCoinCount(stageState.getCoins());
            this.getMap().setCarCount(stageState.getCars());
            this.getMap().setLogCount(stageState.getLogs());
            this.getMap().setPickupCount(stageState.getPickups());
            this.getMap().setSpikeCount(stageState.getHearts());
            if (this.animated) {}
            canvas.drawBitmap(imageActions, new Rect(stepRect[0], stepRect[1], stepRect[2], stepRect[3]), new Rect(stepRect[4], stepRect[5], stepRect[6], stepRect[7]), null);
            // The item hands the player back, and that object becomes the shared player used by
            // the next item and by drawPlayerSprite.
            this.setPlayer(stageState.detachPlayer());
            movingItems.set(i, stageState);
        }
        GameCanvas.map.setMovingItems(movingItems);
        this.setCanvas(canvas);
    }

    public void drawBackground() {
        final Canvas canvas = this.getCanvas();
        final float canvasWidth = this.getCanvasWidth();
        final float canvasHeight = this.getCanvasHeight();
        float fillSize;
        if (this.getCanvasHeight() > this.getDisplayWidth()) {
            fillSize = this.getCanvasHeight();
        } else {
            fillSize = this.getDisplayWidth();
        }
        final Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);
        paint.setColor(this.getResources().getColor(R.color.bgColor));
        // The fill starts at minus the camera offset, which after translate is the screen's
        // top-left corner: with an offset of (-120, -40) it starts at map (120, 40). It extends to
        // the larger of map height and display width on both axes.
        canvas.drawRect(0.0f - this.getMapMoveX(), 0.0f - this.getMapMoveY(), fillSize, fillSize, paint);
        // The top-left 600 by 600 pixels of the background bitmap are scaled to the whole map
        // size.
        canvas.drawBitmap(this.getImageBgMap(), new Rect(0, 0, 600, 600), new Rect(0, 0, (int) canvasWidth, (int) canvasHeight), null);
        this.setCanvas(canvas);
    }

    public void loadMap() {
        this.setIsFirstDraw(true);
        // The map id comes from "map_pos_select", the key the map list click handlers write.
        // onAfterLoad runs after the id is set and before the level loads.
        this.setIdMap(core.ui.AppContext.getInstance().getActivity().getPreferences().get("map_pos_select").asInt());
        this.onAfterLoad();
        // The level must be selected before getLevelData feeds map.load.
        this.getMapCode().selectLevel(this.getIdMap());
        this.getMap().setMapPos(this.getIdMap());
        this.getMap().load(this.getMapCode().getLevelData());
        core.ui.AppContext.getInstance().getActivity().getPreferences().put("map_target", this.getIdMap());
        // A fresh player is placed at the map's start. The click animation keeps its click count;
        // only its position returns to 0, 0.
        GameCanvas.player = new PlayerSprite();
        this.getPlayer().setPosition(this.getMap().getStartLeft(), this.getMap().getStartTop());
        GameCanvas.click.setPosX(0);
        GameCanvas.click.setPosY(0);
        // For example, 20 columns of 48-pixel cells give a map 960 pixels wide.
        this.setCanvasWidth(this.getMap().getCols() * this.getMap().getCellSize());
        this.setCanvasHeight(this.getMap().getRows() * this.getMap().getCellSize());
        final int[] displaySize = GameUtils.getScreenSize();
        this.setDisplayWidth(displaySize[0]);
        this.setDisplayHeight(displaySize[1]);
        // centerCamera needs the map size, the display size and the player position, so it runs
        // last.
        this.centerCamera();
    }

    public float getMapMoveX() {
        return this.mapMoveX;
    }

    public void setMapMoveX(final float mapMoveX) {
        this.mapMoveX = mapMoveX;
    }

    public float getMapMoveY() {
        return this.mapMoveY;
    }

    public void setMapMoveY(final float mapMoveY) {
        this.mapMoveY = mapMoveY;
    }

    public float getCanvasHeight() {
        return this.canvasHeight;
    }

    public void setCanvasHeight(final float canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public float getCanvasWidth() {
        return this.canvasWidth;
    }

    public void setCanvasWidth(final float canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public float getDisplayWidth() {
        return this.displayWidth;
    }

    public void setDisplayWidth(final float displayWidth) {
        this.displayWidth = displayWidth;
    }

    public float getDisplayHeight() {
        return this.displayHeight;
    }

    public void setDisplayHeight(final float displayHeight) {
        this.displayHeight = displayHeight;
    }

    // Scrolls the map so the player stays within 60% of the display, or centres a map smaller than the display
    public void centerCamera() {
        float offsetY = 0.0f;
        // While the player is blocked, the offsets keep their last values.
        if (!this.getPlayer().isBlocked()) {
            float offsetX = 0.0f;
            // Example: a display width of 1000 gives a limit of 600, and a player at x 800 gives
            // -200. With a map 1100 wide, the right-edge check (1000 + 200 > 1100) pulls the
            // offset to -100, so the map's right edge meets the screen's. Positive values are cut
            // to 0.
            if (this.getCanvasWidth() > this.getDisplayWidth()) {
                final float limitX = GameUtils.percentOfFloat(this.getDisplayWidth(), Float.valueOf(60.0f));
                if (GameCanvas.player.getPosX() >= limitX) {
                    offsetX = limitX - GameCanvas.player.getPosX();
                }
                if (this.getDisplayWidth() + -1.0f * offsetX > this.getCanvasWidth()) {
                    offsetX = this.getDisplayWidth() - this.getCanvasWidth();
                }
                if (offsetX > 0.0f) {
                    offsetX = 0.0f;
                }
            }
            // A map no wider than the display is centred: a width of 800 on a 1000-pixel display
            // gives 100.
            if (this.getCanvasWidth() <= this.getDisplayWidth()) {
                offsetX = (this.getDisplayWidth() - this.getCanvasWidth()) / 2.0f;
            }
            // The vertical offset follows the same steps, using heights.
            if (this.getCanvasHeight() > this.getDisplayHeight()) {
                final float limitY = GameUtils.percentOfFloat(this.getDisplayHeight(), Float.valueOf(60.0f));
                float candidateY;
                if (GameCanvas.player.getPosY() >= limitY) {
                    candidateY = limitY - GameCanvas.player.getPosY();
                } else {
                    candidateY = 0.0f;
                }
                if (this.getDisplayHeight() + -1.0f * candidateY > this.getCanvasHeight()) {
                    candidateY = this.getDisplayHeight() - this.getCanvasHeight();
                }
                offsetY = candidateY;
                if (candidateY > 0.0f) {
                    offsetY = 0.0f;
                }
            }
            float moveY = offsetY;
            if (this.getCanvasHeight() <= this.getDisplayHeight()) {
                moveY = (this.getDisplayHeight() - this.getCanvasHeight()) / 2.0f;
            }
            this.setMapMoveX(offsetX);
            this.setMapMoveY(moveY);
        }
    }

    protected int[] getDisplaySize() {
        return GameUtils.getScreenSize();
    }

    /**
     * Every draw step reads this flag. Pausing stops frame advance, movement, hit merging, deaths,
     * stage events and touch handling, and hides the click effect, but the map and player are
     * still drawn.
     */
    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isFirstDraw() {
        return this.firstDraw;
    }

    public void setIsFirstDraw(final boolean firstDraw) {
        this.firstDraw = firstDraw;
    }

    public int getIdMap() {
        return this.idMap;
    }

    public void setIdMap(final int idMap) {
        this.idMap = idMap;
    }

    // Stores the result, advances to the next map and records a new maximum with its achievements
    public static void onMapCompleted() {
        final core.storage.Preferences preferences = core.ui.AppContext.getInstance().getActivity().getPreferences();
        // The position is read before it is advanced, so time and clicks are saved against the map
        // just finished. Time comes from the player's dialog and clicks from the shared click
        // animation.
        final int time = GameCanvas.player.getDialog().getElapsedSeconds();
        final MapVO mapVO = new MapVO();
        final int position = preferences.get("map_pos_select").asInt();
        final int clicks = GameCanvas.click.getClicks();
        mapVO.saveResult(position, time, clicks);
        final int nextPosition = preferences.get("map_pos_select").asInt() + 1;
        preferences.put("map_pos_select", nextPosition);
        // Only a new maximum updates statistics, achievements and the cloud save; replaying an
        // earlier map just stores its result and moves the selection on.
        if (nextPosition > preferences.get("map_max_pos").asInt()) {
            preferences.put("map_max_pos", nextPosition);
            new StatisticVO().saveMaxPosition(nextPosition);
            // Achievements fire only on exact values. Finishing map 9 when the maximum is 9 gives
            // 10, which is stored as the new maximum and shows achievement_2.
            switch (nextPosition) {
                case 1: {
                    CloudSaveManager.getInstance().showAchievement(R.string.achievement_1);
                    break;
                }
                case 10: {
                    CloudSaveManager.getInstance().showAchievement(R.string.achievement_2);
                    break;
                }
                case 20: {
                    CloudSaveManager.getInstance().showAchievement(R.string.achievement_3);
                    break;
                }
                case 50: {
                    CloudSaveManager.getInstance().showAchievement(R.string.achievement_4);
                    break;
                }
                case 100: {
                    CloudSaveManager.getInstance().showAchievement(R.string.achievement_5);
                    break;
                }
            }
            CloudSaveManager.getInstance().saveGame(nextPosition);
        }
    }

    /**
     * Empty hook that loadMap calls between reading the map id and loading the level.
     */
    public void onAfterLoad() {
    }

    public Bitmap getImagePlayer() {
        // Each image getter fetches its bitmap from ImageCache by key on every call, so the draw
        // methods load it once into a local before their loops.
        return ImageCache.getInstance().getBitmap("player");
    }

    public void setImagePlayer(final Bitmap imagePlayer) {
        this.imagePlayer = imagePlayer;
    }

    public Bitmap getImageActions() {
        return ImageCache.getInstance().getBitmap("actions");
    }

    public void setImageActions(final Bitmap imageActions) {
        this.imageActions = imageActions;
    }

    public Bitmap getImageMap() {
        return ImageCache.getInstance().getBitmap("map");
    }

    public void setImageMap(final Bitmap imageMap) {
        this.imageMap = imageMap;
    }

    public Bitmap getImageBgMap() {
        return ImageCache.getInstance().getBitmap("map_bg");
    }

    public void setImageBgMap(final Bitmap imageBgMap) {
        this.imageBgMap = imageBgMap;
    }

    public Integer getTotalClick() {
        return this.totalClick;
    }

    public void setTotalClick(final Integer totalClick) {
        this.totalClick = totalClick;
    }

    static {
        // Creates the click animation and player at class load, so handleTouch, the draw methods
        // and onMapCompleted, which read these fields directly, find objects before any getter
        // runs.
        GameCanvas.click = new ClickAnimation();
        GameCanvas.player = new PlayerSprite();
    }
}
