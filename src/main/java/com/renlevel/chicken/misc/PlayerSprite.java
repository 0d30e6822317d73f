/*
 * Tracks one character's position, movement and sprite-sheet animation. Each tick, updatePosition
 * applies held direction inputs and then steps the position toward a target point, setting the
 * state and direction strings. getDrawData then calls getFrameBounds, which turns state, direction
 * and the frame counter into a source rectangle on a sheet of 50-pixel cells, and pairs it with a
 * destination rectangle centered on the position. The death states run their animation and open
 * the shared dialog when it ends. Blocked and frozen halt movement, and frozen also holds the last
 * image.
 */
package com.renlevel.chicken.misc;

public class PlayerSprite {
	/**
	 * Animation counter: walking uses columns up to 5, while dead_fire counts up to 19 and maps
	 * pairs of counts to columns.
	 */
	private Integer frame = 0;
	/**
	 * Edge of one sheet cell in pixels, also used as the default drawn width and height.
	 */
	private Integer tileSize = 50;
	private Boolean advanceFrame = false;
	
	private GameDialog dialog;
	
	protected static PlayerSprite instance;
	private Integer posX;
	private Integer posY;

	private Integer targetX;
	private Integer targetY;

	private Integer width;
	private Integer height;
	/**
	 * Pixels moved per tick while chasing the target; a gap of this size or less is closed in one
	 * step.
	 */
	private Float speed = 2f;
	/**
	 * Drives getFrameBounds: stop, walking, dead, dead_2, dead_pity and dead_fire each pick a
	 * sheet row or animation.
	 */
	private String state = "";
	private String direction = "";
	
	private boolean blocked = false;
	private int score = 0;
	
	/**
	 * Rectangle returned while frozen; it is all zeros until getFrameBounds has run once while
	 * unfrozen.
	 */
	private int[] lastBounds = new int[4];
	private boolean frozen = false;
	
	public static void clearInstance() {
		PlayerSprite.instance = null;
	}
	
	/**
	 * Held-direction flags read by updatePosition, which needs at least four entries; setInputs
	 * stores the caller's array reference.
	 */
	private boolean[] inputs = new boolean[5];
	
	public PlayerSprite() {
		this.setState("stop");
		this.setDirection("down");
		this.setWidth(tileSize);
		this.setHeight(tileSize);
		this.setBlocked(false);
		this.setPosX(0);
		this.setPosY(0);
		this.setTargetX(0);
		this.setTargetY(0);
	}


	/**
	 * Creates the dialog on first use and marks it open on every call, so each death branch that
	 * calls this opens it again.
	 */
	public GameDialog getDialog() {
		if (dialog == null) {
			this.dialog = new GameDialog();
		}
		dialog.setDialogOpen(true);
		return dialog;
	}
	
	public Integer getPosX() {
		return posX;
	}
	
	public void setPosX(Integer posX) {
		this.posX = posX;
	}
	
	public Integer getPosY() {
		return posY;
	}
	
	public void setPosY(Integer posY) {
		this.posY = posY;
	}
	
	public void setTargetX(Integer x) {
		this.targetX = x;
	}
	
	public void setTargetY(Integer y) {
		this.targetY = y;
	}
		
	public String getState() {
		return this.state;
	}
	
	public boolean[] getInputs() {
		return this.inputs;
	}
	
	public void setInputs(boolean[] inputs) {
		this.inputs = inputs;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getDirection() {
		return this.direction;
	}
	
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	public Integer getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public Integer getWidth() {
		return width;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	/**
	 * Places the sprite at the center of the cell whose top-left corner is given, with the target
	 * set equal so updatePosition does not walk it. With a cell size of 50, setPosition(100, 200)
	 * gives (125, 225).
	 */
	public void setPosition(int posX, int posY) {
		int size = GameCanvas.getMap().getCellSize();
		
		int y = (size / 2);
		int x = (size / 2);
		
		this.setPosY(y + posY);
		this.setPosX(x + posX);
		this.setTargetY(y + posY);
		this.setTargetX(x + posX);
		
	}
	
	public void updatePosition() {
		// A blocked or frozen sprite keeps its position and state.
		if (this.isBlocked() || this.isFrozen()) {
			return;
		}
		int newX = 0;
		int newY = 0;
		// inputs: 0 = left, 1 = up, 2 = right, 3 = down
		boolean[] inputs = this.getInputs();
		
    	// A held direction moves the sprite 2 pixels and sets the target to the new point, so the
    	// chase below finds no gap and leaves the state at stop. Right wins over left, and down
    	// over up, when both are held.
    	if (inputs[0] || inputs[2]) {
    		if (inputs[2]) {
    			newX = posX + 2;
    		} else {
    			newX = posX - 2;
    		}
    		posX = newX;
        	this.setTargetX(posX);
    	}
    	
    	if (inputs[1] || inputs[3]) {
    		if (inputs[3]) {
    			newY = posY + 2;
    		} else {
    			newY = posY - 2;
    		}
    		posY = newY;
        	this.setTargetY(posY);
    	}
    	
		// Chases the target. A gap wider than speed moves 2 pixels and sets walking; a smaller gap
		// is closed at once. So pos 10 with target 11 snaps to 11 and stays at stop, while pos 10
		// with target 20 goes to 12 facing right.
		this.setState("stop");
    	newX = this.targetX;
    	newY = this.targetY;
    	if (targetX != posX) {
	    	if (targetX > posX + speed) {
	    		newX = (int) (posX + speed);
	    		this.setDirection("right");
	    		this.setState("walking");
	    	}
	    	if (targetX < posX - speed) {
	    		this.setDirection("left");
	    		newX = (int) (posX - speed);
	       		this.setState("walking");
	    	}
    	}
    	// The vertical check runs last, so on a diagonal chase the direction ends up as up or
    	// down.
    	if (targetY != posY) {
    		if (targetY > posY + speed) {
    			newY = (int) (posY + speed);
    			this.setDirection("down");
        		this.setState("walking");
    		}
    		if (targetY < posY - speed) {
    			newY = (int) (posY - speed);
    			this.setDirection("up");
        		this.setState("walking");
    		}
    	}
    	posX = newX;
    	posY = newY;
	}
	
	/**
	 * Returns left, top, right and bottom on the sheet, whose rows are down 0, left 50, right 100,
	 * up 150, the dead states 200 and dead_fire 250. A direction outside the four leaves all
	 * zeros. Only an advanceFrame of 1 moves the counter, and a null value fails on unboxing.
	 */
	public int[] getFrameBounds(Integer advanceFrame) {
		int[] bounds = new int[4];
		
		// While frozen, the stored rectangle is returned and the counter is not touched.
		if (this.isFrozen()) {
			return this.getLastBounds();
		}
		
		if (this.getState() == "walking" || this.getState() == "stop") {
			if (this.getState() == "stop") {
				this.frame = 0;
			}
			switch (this.getDirection()) {
			
				case "down":
					bounds = new int[] {this.frame * tileSize, 0, (this.frame * tileSize) + tileSize, 50};
					break;
				case "up":
					bounds = new int[] {this.frame * tileSize, 150, (this.frame * tileSize) + tileSize, 200};
					break;
				case "left":
					bounds = new int[] {this.frame * tileSize, 50, (this.frame * tileSize) + tileSize, 100};
					break;
				case "right":
					bounds = new int[] {this.frame * tileSize, 100, (this.frame * tileSize) + tileSize, 150};
					break;			
			}
				
			// The reset comes after the bounds are taken, so column 5 is drawn once, then the
			// counter restarts at 0 and, when advancing, moves to 1. After the first pass the
			// walking cycle shows columns 1 to 5.
			if (this.getState() == "walking") {
				if (this.frame >= 5) {
					this.frame = 0;
				}
				if (advanceFrame == 1) {
					this.frame++;
				}
			}
		}
		// The counter reaches 6 only after its bounds were taken, so columns 0 to 5 are shown
		// before it resets and the dialog opens. While the state stays dead, the cycle and the
		// dialog repeat.
		if (this.getState() == "dead") {
			bounds = new int[] {this.frame * tileSize, 200, (this.frame * tileSize) + tileSize, 250};
			if (advanceFrame == 1) {
				this.frame++;
			}
			if (this.frame > 5) {
				this.frame = 0;
				this.getDialog().showDeadDialog();
			}
		}
		if (this.getState() == "dead_2") {
			bounds = new int[] {this.frame * tileSize, 200, (this.frame * tileSize) + tileSize, 250};
			if (advanceFrame == 1) {
				this.frame++;
			}
			if (this.frame > 5) {
				this.frame = 0;
				this.getDialog().showDeadDialog();
			}
		}
		// Slides the sprite 3 pixels per call in its facing direction, whether or not the frame
		// advances. Setting the direction to none at the end stops the slide, since no case
		// matches it.
		if (this.getState() == "dead_pity") {
			bounds = new int[] {this.frame * tileSize, 200, (this.frame * tileSize) + tileSize, 250};
			switch (this.getDirection()) {
			case "down":
				this.setPosY(this.getPosY() + 3);
				break;
			case "up":
				this.setPosY(this.getPosY() - 3);
				break;
			case "left":
				this.setPosX(this.getPosX() - 3);
				break;
			case "right":
				this.setPosX(this.getPosX() + 3);
				break;
			}
			if (advanceFrame == 1) {
				System.out.println(this.getDirection());
				this.frame++;
			}
			if (this.frame > 5) {
				this.frame = 0;
				this.setDirection("none");
				this.getDialog().showDeadDialog();
			}
		}
		if (this.getState() == "dead_fire") {
			// most sprite frames are held for two ticks
			int posFrame = 0;
			// Counts 0 to 17 map in pairs to columns 0 to 8, and counts 18 and 19 map to columns 9
			// and 10, so count 7 draws x 150 to 200.
			switch (this.frame) {
			case 0:
			case 1:
				posFrame = 0;
				break;
			case 2:
			case 3:
				posFrame = 1;
				break;
			case 4:
			case 5:
				posFrame = 2;
				break;
			case 6:
			case 7:
				posFrame = 3;
				break;
			case 8:
			case 9:
				posFrame = 4;
				break;
			case 10:
			case 11:
				posFrame = 5;
				break;
			case 12:
			case 13:
				posFrame = 6;
				break;
			case 14:
			case 15:
				posFrame = 7;
				break;
			case 16:
			case 17:
				posFrame = 8;
				break;
			case 18:
				posFrame = 9;
				break;
			case 19:
				posFrame = 10;
				break;
			}
			bounds = new int[] {posFrame * tileSize, 250, (posFrame * tileSize) + tileSize, 300};
			if (advanceFrame == 1) {
				this.frame++;
			}
			// Clamping at 19 holds the last column, and every later call opens the dialog again.
			if (this.frame > 19) {
				this.frame = 19;
				this.getDialog().showDeadDialog();
			}
		}
		// Stored so a later frozen call can return this same rectangle.
		this.setLastBounds(bounds);
		return bounds;
	}
	
	/**
	 * Packs the sheet rectangle into entries 0 to 3, and a destination rectangle of the sprite's
	 * size centered on its position into 4 to 7. At (125, 225) with size 50, the destination is
	 * 100, 200, 150, 250.
	 */
	public int[] getDrawData(Integer advanceFrame) {
		int[] frameData = new int[8];
		
		int[] bounds = this.getFrameBounds(advanceFrame);
		frameData[0] = bounds[0];
		frameData[1] = bounds[1];
		frameData[2] = bounds[2];
		frameData[3] = bounds[3];
		
		int halfWidth = this.getWidth() / 2;
		int halfHeight = this.getHeight() / 2;
			
		frameData[4] = (this.getPosX() - halfWidth);
		frameData[5] = this.getPosY() - halfHeight;
		frameData[6] = halfWidth + this.getPosX();
		frameData[7] = halfHeight + this.getPosY();
		
		if (advanceFrame == 1 && this.advanceFrame) {
			this.frame++;
		}
		
		return frameData;
	}


	public boolean isBlocked() {
		return blocked;
	}


	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}


	public void setScore(int score) {
		this.score = score;
	}


	public boolean isFrozen() {
		return frozen;
	}


	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}


	public int[] getLastBounds() {
		return lastBounds;
	}


	public void setLastBounds(int[] lastBounds) {
		this.lastBounds = lastBounds;
	}
	
}
