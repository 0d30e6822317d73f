package com.renlevel.chicken.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlevel.chicken.R;

/**
 * GameView for Chicken Game
 */
public class GameMain 
extends View {

	private GameDialog dialogBox;
	private DataTable mapCode;
	
	/**
	 * Static, so every GameMain shares one map, one click effect and one player; resetGame and
	 * setPlayer replace the player for all views at once.
	 */
	protected static GameMap map;
	protected static ClickAnimation clickEffect = new ClickAnimation();
	protected static PlayerSprite player = new PlayerSprite();
	
	
	/**
	 * toggle for showing player
	 */
	public boolean showPlayer = true;
	
	/**
	 * paused state
	 */
	private boolean paused = false;
	
	/**
	 * first run toggle
	 */
	private boolean firstDraw = true;
	
	public Integer frameDelay = 40;
	/**
	 * Sprite frame index (for animation)
	 */
	public Integer frameIndex = 0;
	
	/*
	 * Touch coordinates
	 */
	private float touchStartX, touchStartY;
	
	/**
	 * Moving map coordinates
	 */
	private float mapMoveY = 0, mapMoveX = 0;
	
	/**
	 * Bounds of full canvas/current display
	 */
	private float canvasWidth = 0, canvasHeight = 0,
					displayWidth = 0, displayHeight = 0;
	private int tick = 0;
	
	/**
	 * Canvas objects
	 */
	private Canvas canvas, bufferCanvas;
	private Bitmap buffer;
	private Integer score = 0;
	
	/**
	 * Creates the dialog on first call and returns that same instance afterwards; getMapCode
	 * follows the same pattern.
	 */
	public GameDialog getDialogBox() {
		if(dialogBox == null){
			dialogBox = new GameDialog();
		}
		return dialogBox;
	}
	
	public DataTable getMapCode() {
		if(mapCode == null){
			mapCode = new DataTable();
		}
		return mapCode;
	}
	
	/**
	 * This field is separate from GameMap.instance, so GameMap.reset() does not clear the map
	 * returned here.
	 */
	public static GameMap getMap(){
		if(map == null){
			map = new GameMap();
		}
		return map;
	}
	
	/**
	 * Get touch click animation info for rendering
	 */
	public static ClickAnimation getClick(){
		if(clickEffect == null){
			clickEffect = new ClickAnimation();
		}
		return clickEffect;
	}
	
	public static PlayerSprite getPlayer(){
		if(player == null){
			player = new PlayerSprite();
		}
		return player;
	}
	
	/**
	 * Writes the static field, so the new player is seen by every GameMain, not only this view.
	 */
	public void setPlayer(PlayerSprite player){
		GameMain.player = player;
	}

	Handler handler;
	Runnable tickRunnable;	
	
	private Bitmap imagePlayer = null;
	private Bitmap imageActions = null;
	private Bitmap imageEffects = null;
	private Bitmap imageBgMap = null; 
	Context context;
	
	@SuppressWarnings("deprecation")
	public GameMain(Context context, AttributeSet set) {
		super(context, set);
		// A Handler built with no Looper argument binds to the constructing thread, so ticks run
		// on the thread that inflated the view.
		handler = new Handler();
		tickRunnable = new GameTicker(GameMain.this);
		this.context = context;
		setBackgroundColor(getResources().getColor(R.color.bgColor));
		// Only the first tick is queued here, 100 ms after construction.
		handler.postDelayed(tickRunnable, 100);
		
	}
	
	/**
	 * On size changed (canvas being created/updated)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Create a buffer canvas Bitmap
		buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Attach a Canvas to the Bitmap
		bufferCanvas = new Canvas(buffer);
	}
 
	/**
	 * Draw the next frame (update frame animations)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Everything drawn after this is in map coordinates, in the order background, click
		// effect, player, each over the last. The offset used is the one computed during the
		// previous frame.
		canvas.translate(getMapMoveX(), getMapMoveY());
		setCanvas(canvas);
		
		// While paused frameIndex stays fixed, so sprite and click animations freeze.
		if(isPaused() == false){
			advanceFrame();
		}
		
		/**
		 * Clear player inputs
		 */
		getPlayer().setInputs(new boolean[]{false, false, false, false, false});
		
		/**
		 * Draw background tiles
		 */
		this.drawBackground();
		/**
		 * Draw actions (click effect animation)
		 */
		this.drawActions();
		
		/**
		 * Draw player
		 */
		this.drawPlayer();
		
		// Cleared only after a full onDraw; resetGame sets it back to true.
		if(isFirstDraw()){
			setIsFirstDraw(false);
		}
		
	}
	
	/**
	 * Move to next frame of drawing
	 */
	protected void advanceFrame(){
		frameIndex++;
		// frameIndex cycles 0, 1, 2, 3; ClickAnimation advances only when it is 1, so once per
		// four draws.
		if(frameIndex > 3){
			frameIndex = 0;
		}
	}
	
	/**
	 * Get the main canvas being used to draw
	 */
	public Canvas getCanvas(){
		return canvas;
	}
	/**
	 * Set the main canvas
	 */
	public void setCanvas(Canvas canvas){
		this.canvas = canvas;
	}
	
	private void handleTouch(Integer x, Integer y) {
		if(isPaused() == false){
			// Converts screen to map coordinates: a touch at x = 300 with mapMoveX = -200 gives
			// clickX = 500.
			Integer clickX = x - (int)getMapMoveX();
			Integer clickY = y - (int)getMapMoveY();
			clickEffect.setPosX(clickX);
			clickEffect.setPosY(clickY);
			// A new touch restarts the effect from frame 0 even if one is still playing.
			clickEffect.setFrame(0);
			clickEffect.setActive(true);
			clickEffect.incrementClicks();
			player.setTargetX(clickX);
			player.setTargetY(clickY);
		}
	}
	/**
	 * Touch event methods
	 */
	private void onScroll(float x, float y){
		
	}
	
	private void onTouchUp()
	{
	}
	
	
	/**
	 * General onTouchEvent event method
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are truncated to whole pixels.
		Integer x = (int) event.getX(), y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			onTouchUp();
			break;
		case MotionEvent.ACTION_DOWN:
			handleTouch(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			onScroll(x.intValue(), y.intValue());
            break;
		}

		// Returning true consumes ACTION_DOWN; without it Android stops sending the MOVE and UP
		// events of that gesture.
		return true;
	}
	
	/**
	 * Map coordinates
	 */
	public float getMapMoveX() {
		return mapMoveX;
	}

	public void setMapMoveX(float mapMoveX) {
		this.mapMoveX = mapMoveX;
	}

	public float getMapMoveY() {
		return mapMoveY;
	}

	public void setMapMoveY(float mapMoveY) {
		this.mapMoveY = mapMoveY;
	}

	/**
	 * Display bounds
	 */
	public float getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(float canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	public float getCanvasWidth() {
		return canvasWidth;
	}

	public void setCanvasWidth(float canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public float getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(float displayWidth) {
		this.displayWidth = displayWidth;
	}

	public float getDisplayHeight() {
		return displayHeight;
	}

	public void setDisplayHeight(float displayHeight) {
		this.displayHeight = displayHeight;
	}

	/**
	 * Update map offset
	 */
	public void updateMapOffset(){
		// When the player is blocked the offset is left unchanged. Otherwise, on a scrolling axis
		// the result lies between display - canvas and 0.
		float nextOffsetX = 0, nextOffsetY = 0;
		if(getPlayer().isBlocked() == false){
			/**
			 * Check if map is larger than screen
			 * if it's not, move it so it's centered
			 * if it is larger, scroll once the player passes 60% of the display
			 */
			if( getCanvasWidth() > getDisplayWidth() ){
				// Scrolling starts once the player passes 60% of the display. Example: display
				// 1080, canvas 1500 gives a threshold of 648; a player at 900 gives -252, and a
				// player at 1400 gives -752, which is clamped to 1080 - 1500 = -420.
				nextOffsetX = GameUtils.percentOfFloat( getDisplayWidth(), 60.0f );
				if(getPlayer().getPosX() >= nextOffsetX){
					nextOffsetX = nextOffsetX - getPlayer().getPosX();
				}
				else{
					nextOffsetX = 0;
				}
				
				// lock to edge of map "left"
				if( nextOffsetX*-1 + getDisplayWidth() > getCanvasWidth() ){
					nextOffsetX = getDisplayWidth() - getCanvasWidth();
				}
				// lock to edge of map "right"
				if( nextOffsetX > 0){
					nextOffsetX = 0;
				}
			}
			if( getCanvasWidth() <= getDisplayWidth() ){
				// A map no wider than the screen gets a non-negative offset that centres it;
				// resetGame makes both widths equal, so this is 0.
				nextOffsetX = (getDisplayWidth() - getCanvasWidth()) / 2;
			}
			
			if( getCanvasHeight() > getDisplayHeight() ){
				nextOffsetY = GameUtils.percentOfFloat( getDisplayHeight(), 60.0f );
				if(getPlayer().getPosY() >= nextOffsetY){
					nextOffsetY = nextOffsetY - getPlayer().getPosY();
				}
				else{
					nextOffsetY = 0;
				}
				
				// lock to edge of map "top"
				if( nextOffsetY*-1 + getDisplayHeight() > getCanvasHeight() ){
					nextOffsetY = getDisplayHeight() - getCanvasHeight();
				}
				// lock to edge of map "bottom"
				if( nextOffsetY > 0){
					nextOffsetY = 0;
				}
			}
			
			if( getCanvasHeight() <= getDisplayHeight() ){
				// Example: a 1500 px tall map on a 1920 px display gives (1920 - 1500) / 2 = 210.
				nextOffsetY = (getDisplayHeight() - getCanvasHeight()) / 2;
			}
			
				setMapMoveX(nextOffsetX);
				setMapMoveY(nextOffsetY);
			
		}
	}
	
	/**
	 * Returns the display size as an array int[0, 1] width/height
	 * return {width, height}
	 */
	protected int[] getDisplaySize(){
		return GameUtils.getScreenSize();
	}
	
	/**
	 * set paused state
	 * @param paused
	 */
	public void setPaused(boolean paused){
		this.paused = paused;
	}
	
	/**
	 * Is the game currently paused?
	 */
	public boolean isPaused(){
		return this.paused;
	}
	
	/**
	 * Is this the first time running?
	 */
	public boolean isFirstDraw(){
		return firstDraw;
	}
	
	public void setIsFirstDraw(boolean firstDraw){
		this.firstDraw = firstDraw;
	}
	/**
	 * Getters/Setters for image resource for player
	 */
	public Bitmap getImagePlayer() {
		return imagePlayer;
	}

	public void setImagePlayer(Bitmap imagePlayer) {
		this.imagePlayer = imagePlayer;
	}

	/**
	 * Getters/Setters for image resource for actions
	 */
	public Bitmap getImageActions() {
		return imageActions;
	}

	public void setImageActions(Bitmap imageActions) {
		this.imageActions = imageActions;
	}

	/**
	 * Called whenever the game needs to be reset
	 */
	public void resetGame(){
		// The images must be loaded here before the first onDraw, because the draw methods use the
		// image fields, which start null.
		setIsFirstDraw(true);
		/**
		 * Load image resources
		 */
		loadImages();
		/**
		 * Set default items
		 */
		clickEffect.setPosX(0);
		clickEffect.setPosY(0);
		// A fresh player replaces the shared static one before it is positioned at (40, 40).
		player = new PlayerSprite();
		getPlayer().setPosition(40, 40);
		
		/**
		 * Set the map scroll/display size
		 */
		int[] displaySize = GameUtils.getScreenSize();
		setDisplayWidth(displaySize[0]);
		setDisplayHeight(displaySize[1]);
		
		/**
		 * canvas
		 */
		setCanvasWidth( displaySize[0] );
		// The map is 25 * 60 = 1500 px tall and exactly as wide as the display.
		setCanvasHeight( 25 * 60 );
		
		// Must come after the display and canvas sizes are set, because updateMapOffset reads all
		// four.
		updateMapOffset();
	}
	
	
	/*
	 *  ------------------------------
	 *  IMAGE METHODS
	 *  ------------------------------
	 *  
	 */
	/**
	 * Loads an array of images
	 */
	public void loadImages(){
		// Uses entries 1, 0 and 3 of the array; each must be a bitmap drawable, or the
		// BitmapDrawable cast throws.
		TypedArray gameImages = getResources().obtainTypedArray(R.array.game_images);
		// The click frames are read from x 512-576 and y 0-576 of this image, so it must stay at
		// least that large.
		setImageActions( Bitmap.createScaledBitmap(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), gameImages.getResourceId(1, 0), null)).getBitmap(), 1200, 700, false));
		setImagePlayer( Bitmap.createScaledBitmap(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), gameImages.getResourceId(0, 0), null)).getBitmap(), 800, 600, false));
		// The 600 x 600 size matches the source rectangle in drawBackground.
		setImageBgMap( Bitmap.createScaledBitmap(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), gameImages.getResourceId(3, 0), null)).getBitmap(), 600, 600, false));
		gameImages.recycle();
	
	}	
		
	public Bitmap getImageBgMap() {
		return imageBgMap;
	}

	public void setImageBgMap(Bitmap imageBgMap) {
		this.imageBgMap = imageBgMap;
	}

	
	/**
	 * Draw actions to canvas
	 */
	public void drawActions(){
		Canvas canvas = getCanvas();
		if(isPaused() == false){
			// While paused the click effect is not drawn and its frame does not advance.
			if(clickEffect.isActive()){
				int frameRect[] = clickEffect.getFrameRect(frameIndex);
				canvas.drawBitmap( this.getImageActions(), new Rect( frameRect[0], frameRect[1], frameRect[2], frameRect[3] ), new Rect( frameRect[4], frameRect[5], frameRect[6], frameRect[7] ), null);
			}
				setCanvas(canvas);
		}
	}
	/**
	 * Draw the background image tiles
	 */
	public void drawBackground(){
		Canvas canvas = getCanvas();
		
		float canvasWidth = this.getCanvasWidth();
		float canvasHeight = this.getCanvasHeight();
		float backgroundSize = (getCanvasHeight() > getDisplayWidth())? getCanvasHeight() : getDisplayWidth();
		
		Paint pBgPaint = new Paint();
		pBgPaint.setStrokeWidth(1.0f);
		pBgPaint.setColor(getResources().getColor(R.color.bgColor));

		// The rectangle starts at (-mapMoveX, -mapMoveY), which is the screen's top-left corner
		// after the translate in onDraw.
		canvas.drawRect(
				0 - getMapMoveX(), 0 - getMapMoveY(), 
				backgroundSize, backgroundSize,
				pBgPaint);
		
		// Stretches the whole 600 x 600 image over the full map, e.g. 1080 x 1500.
		canvas.drawBitmap( 
				this.getImageBgMap(), 
				new Rect( 0, 0, 1*600, 600 ), 
				new Rect( 0, 0, (int)canvasWidth, (int)canvasHeight ), 
				null);
		setCanvas(canvas);
	}
	/**
	 * Draw the player to screen
	 */
	public void drawPlayer(){
		Canvas canvas = getCanvas();
		
		if(isPaused() == false){
			// The position is updated before getDrawData, so the player is drawn at its new spot
			// in this frame.
			player.updatePosition();
		}
		// The frozen flag is refreshed on every draw, even while paused.
		player.setFrozen(isPaused());
		
		int drawData[] = player.getDrawData(frameIndex);
		// The canvas was already translated, so this offset only shows on the next frame.
		updateMapOffset();
		if(showPlayer){
			canvas.drawBitmap( 
					this.getImagePlayer(), 
					new Rect( drawData[0], drawData[1], drawData[2], drawData[3] ), 
					new Rect( drawData[4], drawData[5], drawData[6], drawData[7] ), 
					null);
		}
		setCanvas(canvas);		
	}
	
}
