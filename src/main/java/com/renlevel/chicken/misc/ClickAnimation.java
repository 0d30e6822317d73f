package com.renlevel.chicken.misc;

/**
 * Click effect animation state
 */
public class ClickAnimation {

	/**
	 * Active action drawn to screen
	 */
	private Boolean active;
	
	/**
	 * Position on screen
	 */
	private Integer posX;
	private Integer posY;
	
	/**
	 * Current frame for animation
	 */
	private Integer frame;
	/**
	 * How many clicks since start
	 */
	private Integer clicks;
	/**
	 * Frame count for animation
	 */
	private Integer frameCount;
	/**
	 * Size of action on screen
	 */
	private Integer size;
	
	/**
	 * Initialize some default values
	 */
	public ClickAnimation(){
		// The constructor sets every field, so the getters return null only if a setter was given
		// null.
		clicks = 0;
		frame = 0;
		frameCount = 8;
		size = 64;
		active = false;
		setPosX(0);
		setPosY(0);
	}

	/*
	 * Getters/Setters
	 */
	public Integer getPosX() {
		return posX;
	}

	public void setPosX(Integer x) {
		this.posX = x;
	}

	public Integer getPosY() {
		return posY;
	}

	public void setPosY(Integer y) {
		this.posY = y;
	}
	
	public void setFrame(Integer theFrame){
		frame = theFrame;
	}
	
	public Integer getSize() {
		return size;
	}

	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}
	
	/**
	 * get the source and destination rectangles of the current frame
	 * so it can be rendered
	 * @param frameInc
	 */
	public int[] getFrameRect(Integer frameInc){
		/**
		 * Click effect:  This is taken from a sprite strip
		 * and since we only need to draw one click anim at a time,
		 * we keep incrementing and resetting on each draw
		 * in GameMain.drawActions
		 */
		int[] clip = new int[8];
		/**
		 * Clip value -  this is the src image from the png strip
		 */
		clip[0] = 512;
		// The source is a 64 px column at x 512 of the actions image, one row per frame; frame 3
		// gives (512, 192, 576, 256).
		clip[1] = frame * getSize();
		clip[2] = getSize() + 512;
		clip[3] = (frame * getSize()) + getSize();
		
		/**
		 * Placement value  -  this is where the image is going to appear
		 */
		int halfOfSize = getSize() / 2;
		// The destination is a 64 x 64 square centred on the click; a click at (500, 300) gives
		// (468, 268, 532, 332).
		clip[4] = this.getPosX() - halfOfSize;
		clip[5] = this.getPosY() - halfOfSize;
		clip[6] = this.getPosX() + halfOfSize;
		clip[7] = this.getPosY() + halfOfSize;
		
		/**
		 * End the animation if it's past the last frame
		 */
		if(frame >= frameCount){
			// The clip is built before this check, so the call that finds frame == frameCount
			// still returns that frame's rectangles.
			frame = 0;
			active = false;
		}		
		
		/**
		 * Advance to the next frame on frame tick 1
		 * while the animation is active
		 */
		if(frameInc == 1){
			// Advances only on calls where frameInc is 1.
			if(active){
				frame++;
			}
		}
		return clip;
	}

	public Integer getClicks() {
		return clicks;
	}

	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}
	
	public void incrementClicks(){
		// Counts every accepted touch-down, including those that restart a running effect.
		setClicks(getClicks() + 1);
	}
}
