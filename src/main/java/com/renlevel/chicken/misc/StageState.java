/*
 * Holds the state of one placed stage element: a hit box, animation counters, a switch flag, item
 * counters and a shared player reference. On each unpaused update, stepWithInput advances the
 * frame for the element's stage id and, for moving ids, slides the hit box along a patrol path.
 * getSpriteRect maps stage id and frame to a 64-pixel sheet cell, and computeStepState returns
 * that cell together with the moved box. tick runs a widened collision test once every 31 calls to
 * set the active flag, and handleStageEvents reacts only while that flag is set and paused is
 * false. Adding a stage id means adding cases to stepWithInput, getSpriteRect and, if it reacts to
 * the player, handleStageEvents.
 */
package com.renlevel.chicken.misc;

import com.renlevel.chicken.R;

public class StageState {

	private String theme = "";
	private int stageId = 0;
	private boolean paused = false;
	private int spawnDelay = 0;
	private int spawnCount = 0;
	private int rowIndex = 0;
	/**
	 * Size of one grid cell in pixels. It has no setter, so the widened box in computeCollisions
	 * reaches 2 * 64 = 128 pixels past each hit edge.
	 */
	private int tileSize = 64;
	private int mapHeight = 0;
	/**
	 * Hit box edges in pixels. computeCollisions reads them as a box whose left edge is not past
	 * its right edge. stepWithInput shifts opposite edges by the same amount, so a moving box
	 * keeps its size.
	 */
	private int hitTop = 0;
	private int hitLeft = 0;
	private int hitBottom = 0;
	private int hitRight = 0;
	/**
	 * These source edges come from the constructor and are only stored and returned here; the cell
	 * that is drawn comes from getSpriteRect.
	 */
	private int srcTop = 0;
	private int srcBottom = 0;
	private int margin = 0;
	private int srcRight = 0;
	private String background = "";
	/**
	 * Current animation frame and the steps counted in the current cycle. They usually move
	 * together, but stages 6, 7 and 22 put the frame back to 0 while stepCount keeps running up to
	 * cycleLength.
	 */
	private int frameIndex = 0;
	private int stepCount = 0;
	/**
	 * Meaning depends on the stage id: it is the last step before the loop wraps for most ids, the
	 * end of the harmful window for 6 and 7, and the frame clamp for 8. It stays 0 until
	 * setMaxSteps runs.
	 */
	private int maxSteps = 0;
	/**
	 * Recomputed on every unpaused stepWithInput. The death cases of handleStageEvents read it, so
	 * they see only the latest step's value.
	 */
	private Boolean hit = false;
	/**
	 * Gate for most stage ids: some animate only while it is on, others only while it is off. The
	 * item-spending events in handleStageEvents flip it.
	 */
	private Boolean switchOn = false;
	/**
	 * Has two uses: the idle count before a stopped hazard moves again, and, for stages 6, 7 and
	 * 22, the stepCount after which the count starts over.
	 */
	private int cycleLength = 0;
	/**
	 * Leg of the patrol path. Each stage id gives the numbers its own meaning, so direction 0
	 * moves the box left for stage 9 but right for stage 21.
	 */
	private int direction = 0;
	private int speed = 0;
	/**
	 * Counts steps while moving is false. It is reset to 0 when motion resumes.
	 */
	private int moveCounter = 0;
	/**
	 * Selects which of the two path shapes stage 23 follows. It is redrawn when a loop ends.
	 */
	private int pattern = 0;
	/**
	 * Starts true, so a moving hazard travels from its first step instead of waiting out a
	 * cycleLength.
	 */
	private boolean moving = true;
	private int startLeft = 0;
	private int startTop = 0;
	/**
	 * Reference point of a patrol path. Each bound is this point plus or minus margin or twice
	 * margin, and it is compared only against hitLeft or hitTop.
	 */
	private int targetX = 0;
	private int targetY = 0;
	/**
	 * Item counts that gate events. Logs are spent by stage 3 and must be 0 for stages 2 and 4.
	 * Cars are spent by stage 4 and must be 0 for stage 2. Coins are spent by stage 5 and keep
	 * stage 8 armed. Pickups are spent by stage 14 and keep stage 17 armed. Hearts are spent by
	 * stage 25 and keep stages 26 to 29 armed.
	 */
	private int cars = 0;
	private int coins = 0;
	private int logs = 0;
	private int pickups = 0;
	private int hearts = 0;
	private boolean locked = false;
	/**
	 * Written only by tick from the widened test. handleStageEvents does nothing while it is
	 * false, and mergeHitFlags skips its own test while it is true.
	 */
	private boolean active = false;
	/**
	 * Runs 0 to 30 and wraps, pacing the checks in tick.
	 */
	private int frameCounter = 0;
	/**
	 * Shared with the caller. computeCollisions, handleDeath and the death events dereference it
	 * directly, so it must be set before any of them runs.
	 */
	private PlayerSprite player;
	private GameDialog dialog;

	/**
	 * The arguments are not in field order: hitTop comes before hitLeft, and srcTop, margin and
	 * srcBottom are interleaved. Fields not set here, such as maxSteps, cycleLength and speed, stay 0
	 * until their setters run.
	 */
	public StageState(String theme, int stageId, int rowIndex, int spawnDelay, int spawnCount,
		int hitTop, int hitLeft, int hitBottom, int hitRight, String background, int srcTop,
		int margin, int srcBottom, int srcRight) {
		// Each setter only assigns its field, so the order of these calls has no effect on the
		// result.
		setTheme(theme);
		setStageId(stageId);
		setRowIndex(rowIndex);
		setSpawnDelay(spawnDelay);
		setSpawnCount(spawnCount);
		setHitLeft(hitLeft);
		setHitRight(hitRight);
		setHitBottom(hitBottom);
		setHitTop(hitTop);
		setBackground(background);
		setMargin(margin);
		setSrcRight(srcRight);
		setSrcTop(srcTop);
		setSrcBottom(srcBottom);
	}

	/**
	 * Creates the dialog lazily and marks it open on every call, so merely fetching it opens it.
	 * handleStageEvents relies on this for the win dialog and gainLife.
	 */
	public GameDialog getDialog() {
		if (dialog == null) {
			dialog = new GameDialog();
		}
		dialog.setDialogOpen(true);
		return dialog;
	}

	/**
	 * Wraps after 30. Starting from 0, calls 1 to 30 give 1 to 30, and call 31 gives 31, which is
	 * reset to 0, so the counter is 0 once every 31 calls.
	 */
	protected void advanceFrame() {
		frameCounter++;
		if (frameCounter > 30) {
			frameCounter = 0;
		}
	}

	public void setPlayer(PlayerSprite player) {
		this.player = player;
	}

	public PlayerSprite getPlayer() {
		return player;
	}

	/**
	 * Returns the current player and clears the field. Collision and event methods need a player
	 * set again before they run.
	 */
	public PlayerSprite detachPlayer() {
		PlayerSprite player = this.player;
		this.player = null;
		return player;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public int getSrcRight() {
		return srcRight;
	}

	public void setSrcRight(int srcRight) {
		this.srcRight = srcRight;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getSrcBottom() {
		return srcBottom;
	}

	public void setSrcBottom(int srcBottom) {
		this.srcBottom = srcBottom;
	}

	public int getSrcTop() {
		return srcTop;
	}

	public void setSrcTop(int srcTop) {
		this.srcTop = srcTop;
	}

	public int getHitRight() {
		return hitRight;
	}

	public void setHitRight(int hitRight) {
		this.hitRight = hitRight;
	}

	public int getHitBottom() {
		return hitBottom;
	}

	public void setHitBottom(int hitBottom) {
		this.hitBottom = hitBottom;
	}

	public int getHitLeft() {
		return hitLeft;
	}

	public void setHitLeft(int hitLeft) {
		this.hitLeft = hitLeft;
	}

	public int getHitTop() {
		return hitTop;
	}

	public void setHitTop(int hitTop) {
		this.hitTop = hitTop;
	}

	public int getTileSize() {
		return tileSize;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setSpawnDelay(int spawnDelay) {
		this.spawnDelay = spawnDelay;
	}

	public void setSpawnCount(int spawnCount) {
		this.spawnCount = spawnCount;
	}

	public int getMaxSteps() {
		return maxSteps;
	}

	public void setMaxSteps(int maxSteps) {
		this.maxSteps = maxSteps;
	}

	public Boolean getHit() {
		return hit;
	}

	public void setHit(Boolean hit) {
		this.hit = hit;
	}

	public Boolean isSwitchOn() {
		return switchOn;
	}

	public void setSwitchOn(Boolean switchOn) {
		this.switchOn = switchOn;
	}

	public int getCycleLength() {
		return cycleLength;
	}

	public void setCycleLength(int cycleLength) {
		this.cycleLength = cycleLength;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getMoveCounter() {
		return moveCounter;
	}

	public void setMoveCounter(int moveCounter) {
		this.moveCounter = moveCounter;
	}

	public int getPattern() {
		return pattern;
	}

	public void setPattern(int pattern) {
		this.pattern = pattern;
	}

	public void setStartLeft(int startLeft) {
		this.startLeft = startLeft;
	}

	public void setStartTop(int startTop) {
		this.startTop = startTop;
	}

	public int getTargetX() {
		return targetX;
	}

	public void setTargetX(int targetX) {
		this.targetX = targetX;
	}

	public int getTargetY() {
		return targetY;
	}

	public void setTargetY(int targetY) {
		this.targetY = targetY;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public boolean isMoving() {
		return moving;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public int getCars() {
		return cars;
	}

	public void setCars(int cars) {
		this.cars = cars;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getLogs() {
		return logs;
	}

	public void setLogs(int logs) {
		this.logs = logs;
	}

	/**
	 * Uses the 12-pixel-inset test. Any overlap kills the player with score 5, the dead sound and
	 * state "dead_pity". The method returns whether that happened.
	 */
	public boolean handleDeath() {
		boolean[] flags = new boolean[] {false, false, false, false, false};
		boolean[] hits = checkCollision();
		if (hits[4]) {
			// computeCollisions reports nothing for a blocked player, so this branch runs only
			// before the player is blocked. The achievement and the death are applied once.
			if (!getPlayer().isBlocked()) {
				CloudSaveManager.getInstance().showAchievement(R.string.achievement_9);
			}
			getPlayer().setBlocked(true);
			getPlayer().setScore(5);
			SoundManager.getInstance().playDeadSound();
			getPlayer().setState("dead_pity");
		}
		return hits[4];
	}

	/**
	 * Copies side hits from the 2-pixel-inset test into the caller's array and returns that same
	 * array. Sides 0 to 3 are only ever set, never cleared, but index 4 is first cleared and then
	 * set from this test alone.
	 */
	public boolean[] mergeHitFlags(boolean[] flags) {
		boolean[] hits = new boolean[] {false, false, false, false, false};
		// While the element is active, the test is skipped. Sides 0 to 3 of the caller's array
		// stay as they were and index 4 ends up false.
		if (!isActive()) {
			hits = checkInnerCollision();
		}
		if (hits[0]) {
			flags[0] = true;
		}
		if (hits[1]) {
			flags[1] = true;
		}
		if (hits[2]) {
			flags[2] = true;
		}
		if (hits[3]) {
			flags[3] = true;
		}
		flags[4] = false;
		if (hits[4]) {
			flags[4] = true;
		}
		return flags;
	}

	/**
	 * Tight test: the hit box shrinks by 2 pixels per side, so the player must reach nearly to the
	 * drawn edge.
	 */
	public boolean[] checkInnerCollision() {
		return computeCollisions(true, false);
	}

	/**
	 * Normal test: the hit box shrinks by 12 pixels per side, which is the test used by
	 * handleDeath and handleStageEvents.
	 */
	public boolean[] checkCollision() {
		return computeCollisions(false, false);
	}

	/**
	 * Refreshes the active flag once per 31 calls. Between refreshes, active keeps its last value,
	 * so events can lag behind the player by up to 30 calls.
	 */
	public void tick() {
		advanceFrame();
		// Active is cleared first and set again only if the player is within two tiles of the box,
		// so leaving that area switches events off at the next check.
		if (getFrameCounter() == 0) {
			setActive(false);
			boolean[] hits = computeCollisions(false, true);
			if (hits[4]) {
				setActive(true);
			}
		}
	}

	// Returns side flags [0..3] and an "any hit" flag at [4]
	public boolean[] computeCollisions(boolean inset, boolean expand) {
		// Player box trimmed by 12 on the left and right, 18 on top and 7 on the bottom. Worked
		// case: player at (100, 100), 64 by 64, gives 80..120 by 86..125. A hit box of 100..164 by
		// 90..154 shrinks to 112..152 by 102..142, and sides 0, 1 and 3 plus flag 4 come out true.
		boolean[] hits = new boolean[] {false, false, false, false, false};
		// A blocked player gets all five flags false, which stops repeated deaths and events.
		if (!getPlayer().isBlocked()) {
			int halfWidth = getPlayer().getWidth() / 2;
			int halfHeight = getPlayer().getHeight() / 2;
			int left = (getPlayer().getPosX() - halfWidth) + 12;
			int top = (getPlayer().getPosY() - halfHeight) + 18;
			int right = halfWidth + getPlayer().getPosX() - 12;
			int bottom = getPlayer().getPosY() + halfHeight - 7;
			int minX = hitLeft + 12;
			int maxX = hitRight - 12;
			int minY = hitTop + 12;
			int maxY = hitBottom - 12;
			// The 2-pixel inset replaces the 12-pixel one. If expand is also true, its block below
			// wins, because it runs last.
			if (inset) {
				minX = hitLeft + 2;
				maxX = hitRight - 2;
				minY = hitTop + 2;
				maxY = hitBottom - 2;
			}
			// Grows the box by 128 pixels on every side instead of shrinking it. tick uses this as
			// a proximity test.
			if (expand) {
				minX = hitLeft - tileSize * 2;
				maxX = hitRight + tileSize * 2;
				minY = hitTop - tileSize * 2;
				maxY = hitBottom + tileSize * 2;
			}
			getPlayer();
			// Side 0: the player's right edge has crossed the box's left bound while its left edge
			// is still outside. It counts only if the player's top or bottom lies inside the
			// vertical span, so a player taller than the box on both ends registers no side 0 hit.
			if (right >= minX && left < minX
				&& ((top >= minY && top <= maxY) || (bottom <= maxY && bottom >= minY))) {
				hits[0] = true;
				hits[4] = true;
			}
			// Side 1: the player's bottom has crossed the top bound while its top is still above.
			// It needs the right or left edge inside the horizontal span.
			if (bottom >= minY && top < minY
				&& ((right >= minX && right <= maxX) || (left >= minX && left <= maxX))) {
				hits[1] = true;
				hits[4] = true;
			}
			// Side 2 mirrors side 0: the left edge has crossed the right bound while the right
			// edge is still beyond it.
			if (left <= maxX && right > maxX
				&& ((top >= minY && top <= maxY) || (bottom <= maxY && bottom >= minY))) {
				hits[2] = true;
				hits[4] = true;
			}
			// Side 3: the top is at or above the bottom bound and the bottom is below the top
			// bound. The same horizontal span test as side 1 applies.
			if (top <= maxY && bottom > minY
				&& ((right >= minX && right <= maxX) || (left >= minX && left <= maxX))) {
				hits[3] = true;
				hits[4] = true;
			}
		}
		return hits;
	}

	/**
	 * Each branch acts on the current switch, item counts and hit flag. Spending an item flips the
	 * switch, which lets stepWithInput animate the matching element.
	 */
	public void handleStageEvents() {
		if (!isPaused() && isActive() && checkCollision()[4]) {
			switch (getStageId()) {
				// The map ends only when stepWithInput set the switch on the step just before this
				// call.
				case 2:
					if (isSwitchOn()) {
						System.out.println("FIM DO MAPA");
						GameCanvas.onMapCompleted();
						SoundManager.getInstance().playBellSound();
						getDialog().showWinDialog();
					}
					break;
				// Spends one log and turns the switch on. The !isSwitchOn() guard means one
				// contact spends at most one log until something turns the switch off again.
				case 3:
					if (getLogs() > 0 && !isSwitchOn()) {
						setSwitchOn(true);
						SoundManager.getInstance().playKeysSound();
						setLogs(getLogs() - 1);
					}
					break;
				case 4:
					// Cars are spent only once logs are used up.
					if (getCars() > 0 && getLogs() <= 0 && !isSwitchOn()) {
						setSwitchOn(true);
						SoundManager.getInstance().playKeysSound();
						setCars(getCars() - 1);
					}
					break;
				// The reverse of stage 3: a coin is spent to turn the switch off, and stage 5 then
				// animates while the switch is off.
				case 5:
					if (getCoins() > 0 && isSwitchOn()) {
						setSwitchOn(false);
						SoundManager.getInstance().playKeysSound();
						setCoins(getCoins() - 1);
					}
					break;
				// The hit flag comes from stepWithInput, so this kills only during the harmful
				// window of the animation, with score 1 and state "dead".
				case 6:
					if (getHit()) {
						System.out.println("morreu nos espetos");
						getPlayer().setBlocked(true);
						getPlayer().setScore(1);
						getPlayer().setState("dead");
						SoundManager.getInstance().playDeadSound();
					}
					break;
				case 7:
					if (getHit()) {
						getPlayer().setBlocked(true);
						getPlayer().setScore(2);
						getPlayer().setState("dead_fire");
						SoundManager.getInstance().playDeadSound();
						CloudSaveManager.getInstance().showAchievement(R.string.achievement_6);
					}
					break;
				// Stages 8, 17 and 23 share one death: score 3, state "dead_fire", and
				// achievement_6.
				case 8:
				case 17:
				case 23:
					if (getHit()) {
						getPlayer().setBlocked(true);
						getPlayer().setScore(3);
						getPlayer().setState("dead_fire");
						SoundManager.getInstance().playDeadSound();
						CloudSaveManager.getInstance().showAchievement(R.string.achievement_6);
					}
					break;
				// Stages 9 to 13 always set the hit flag in stepWithInput, so contact while active
				// kills with score 4.
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					if (getHit()) {
						getPlayer().setBlocked(true);
						getPlayer().setScore(4);
						getPlayer().setState("dead_fire");
						SoundManager.getInstance().playDeadSound();
						CloudSaveManager.getInstance().showAchievement(R.string.achievement_6);
					}
					break;
				case 14:
					if (getPickups() > 0 && isSwitchOn()) {
						setSwitchOn(false);
						SoundManager.getInstance().playKeysSound();
						setPickups(getPickups() - 1);
					}
					break;
				// Stages 18 to 22 also set the hit flag on each step. The death uses state
				// "dead_2", score 1 and achievement_10.
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
					if (getHit()) {
						getPlayer().setBlocked(true);
						getPlayer().setScore(1);
						getPlayer().setState("dead_2");
						SoundManager.getInstance().playDeadSound();
						CloudSaveManager.getInstance().showAchievement(R.string.achievement_10);
					}
					break;
				// Gives a life once per switch-on. Turning the switch off here lets stepWithInput
				// run stage 24 to its last frame and hold it there.
				case 24:
					if (isSwitchOn()) {
						setSwitchOn(false);
						SoundManager.getInstance().playHeartSound();
						getDialog().gainLife();
						CloudSaveManager.getInstance().showAchievement(R.string.achievement_7);
					}
					break;
				// Spends a heart to turn the switch on. Stages 26 to 29 read the heart count in
				// stepWithInput.
				case 25:
					if (getHearts() > 0 && !isSwitchOn()) {
						setSwitchOn(true);
						SoundManager.getInstance().playKeysSound();
						setHearts(getHearts() - 1);
					}
					break;
				// The hit flag for these ids is true only while their switch is on, and the switch
				// goes off once hearts reach 0.
				case 26:
				case 27:
				case 28:
				case 29:
					if (getHit()) {
						getPlayer().setBlocked(true);
						getPlayer().setScore(5);
						getPlayer().setState("dead_pity");
						SoundManager.getInstance().playDeadSound();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Runs one step and then packs the result: indices 0 to 3 hold the sheet cell from
	 * getSpriteRect and 4 to 7 hold the hit box after movement, as left, top, right, bottom. The
	 * input must not be null, since stepWithInput unboxes it to compare with 1.
	 */
	public int[] computeStepState(Integer input) {
		int[] state = new int[8];
		stepWithInput(input);
		int[] rect = getSpriteRect();
		state[0] = rect[0];
		state[1] = rect[1];
		state[2] = rect[2];
		state[3] = rect[3];
		state[4] = getHitLeft();
		state[5] = getHitTop();
		state[6] = getHitRight();
		state[7] = getHitBottom();
		return state;
	}

	/**
	 * Does nothing while paused, so frames, position and the hit flag all stay as they were. Only
	 * an input of 1 advances frames; movement runs on every unpaused call whatever the input.
	 */
	public void stepWithInput(Integer input) {
		if (!isPaused()) {
			// Works on local copies and writes them back at the end. The sound checks inside the
			// cases see this step's values before they are stored.
			int frameIndex = getFrameIndex();
			int stepCount = getStepCount();
			boolean hitNow;
			// Animation step per stage type
			switch (getStageId()) {
				case 2:
					setSwitchOn(false);
					// The switch is cleared at the start of every step and set again only on a
					// step with input 1 and no logs or cars left. So the map-end event in
					// handleStageEvents fires only right after such a step.
					if (input == 1 && getLogs() <= 0 && getCars() <= 0) {
						// The frame climbs 0 to 3 over steps that meet the condition and then
						// holds at 3. The door sound plays on the step that reaches frame 2.
						frameIndex++;
						stepCount++;
						setSwitchOn(true);
					}
					if (isSwitchOn() && frameIndex == 2) {
						SoundManager.getInstance().playDoorsSound();
					}
					if (stepCount > 3) {
						stepCount = 3;
						frameIndex = 3;
					}
					hitNow = false;
					break;
				// These advance only after an item event turned the switch on. The clamp at 2
				// matches the three cells that getSpriteRect has for these ids.
				case 3:
				case 4:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > 2) {
						stepCount = 2;
						frameIndex = 2;
					}
					hitNow = false;
					break;
				case 5:
				case 14:
					// These advance while the switch is off, the reverse of stages 3 and 4. Their
					// events turn the switch off by spending a coin or a pickup.
					if (input == 1 && !isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > 2) {
						stepCount = 2;
						frameIndex = 2;
					}
					hitNow = false;
					break;
				// Worked case with maxSteps 4 and cycleLength 10. Steps 1 to 3 are harmful, and
				// step 4 is not, because the test is strict. From step 5 the frame is put back to
				// 0 on each step, and at step 11 stepCount restarts at 0.
				case 6:
				case 7:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					hitNow = stepCount > 0 && stepCount < getMaxSteps();
					if (stepCount > getMaxSteps()) {
						frameIndex = 0;
					}
					if (stepCount > getCycleLength()) {
						stepCount = 0;
					}
					break;
				// The switch stays on only while coins remain. Every input of 1 advances, whatever
				// the switch.
				case 8:
					if (getCoins() <= 0) {
						setSwitchOn(false);
					}
					if (input == 1) {
						frameIndex++;
						stepCount++;
					}
					if (!isSwitchOn() && frameIndex == 2) {
						SoundManager.getInstance().playDoorsSound();
					}
					// While armed, the ninth count (stepCount 8) is harmful for that one step and
					// restarts the cycle, so the frame clamp below is reached only once the switch
					// is off.
					if (isSwitchOn() && stepCount > 7) {
						hitNow = true;
						stepCount = 0;
						frameIndex = 0;
					} else {
						hitNow = false;
					}
					// When disarmed, the frame runs up to maxSteps and stays there.
					if (frameIndex >= getMaxSteps()) {
						stepCount = getMaxSteps();
						frameIndex = getMaxSteps();
					}
					break;
				// Always harmful. The frame loops 0 up to maxSteps and back to 0 while the switch
				// is on, and the box movement below runs as well.
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > getMaxSteps()) {
						stepCount = 0;
						frameIndex = 0;
					}
					hitNow = true;
					break;
				// Static elements: no frame change and no harm. getSpriteRect has only frame 0 for
				// them.
				case 15:
				case 16:
					hitNow = false;
					break;
				case 17:
					// Once pickups run out, the switch turns off and the block below holds this
					// stage at frame 0.
					if (getPickups() <= 0) {
						setSwitchOn(false);
						setHit(false);
					}
					if (input == 1) {
						frameIndex++;
						stepCount++;
					}
					// While armed, harm happens only on the wrap step, when stepCount passes
					// maxSteps. The loop then restarts at frame 1 instead of 0.
					if (isSwitchOn() && stepCount > getMaxSteps()) {
						hitNow = true;
						stepCount = 1;
						frameIndex = 1;
					} else {
						hitNow = false;
					}
					if (!isSwitchOn()) {
						hitNow = false;
						stepCount = 0;
						frameIndex = 0;
					}
					break;
				// Same frame and harm rules as stages 9 to 13. The four ids differ only in their
				// movement below.
				case 18:
				case 19:
				case 20:
				case 21:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > getMaxSteps()) {
						stepCount = 0;
						frameIndex = 0;
					}
					hitNow = true;
					break;
				case 22:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > 0 && stepCount < getMaxSteps()) {
					}
					// The frame goes back to 0 after maxSteps, while stepCount keeps counting to
					// cycleLength. Harm does not depend on the frame.
					if (stepCount > getMaxSteps()) {
						frameIndex = 0;
					}
					if (stepCount > getCycleLength()) {
						stepCount = 0;
					}
					hitNow = true;
					break;
				// Like stages 18 to 21, except that the loop restarts at frame 1.
				case 23:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > getMaxSteps()) {
						stepCount = 1;
						frameIndex = 1;
					}
					hitNow = true;
					break;
				// Every input of 1 advances. With the switch on, frames 0 to 4 loop (stepCount 5
				// goes back to 0). With it off, the frame runs to 7 and holds, which is the last
				// cell that getSpriteRect has for this id.
				case 24:
					if (input == 1) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > 4 && isSwitchOn()) {
						stepCount = 0;
						frameIndex = 0;
					}
					if (stepCount > 6 && !isSwitchOn()) {
						frameIndex = 7;
						stepCount = 7;
					}
					hitNow = false;
					break;
				// Advances only after a heart turned the switch on, and holds at frame 2.
				case 25:
					if (input == 1 && isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > 2) {
						stepCount = 2;
						frameIndex = 2;
					}
					hitNow = false;
					break;
				// While the switch is on, the frame is pinned at 0 and the step is harmful. Once
				// hearts run out, the frame advances on input up to 6 and holds, with no harm.
				case 26:
				case 27:
				case 28:
				case 29:
					if (getHearts() <= 0) {
						setSwitchOn(false);
					}
					// The frame is checked before this step's increment, so the door sound plays
					// on the step that leaves frame 2.
					if (!isSwitchOn() && frameIndex == 2) {
						SoundManager.getInstance().playDoorsSound();
					}
					if (isSwitchOn()) {
						hitNow = true;
						stepCount = 0;
						frameIndex = 0;
					} else {
						hitNow = false;
					}
					if (input == 1 && frameIndex < 6 && !isSwitchOn()) {
						frameIndex++;
						stepCount++;
					}
					if (!isSwitchOn() && stepCount >= 6) {
						hitNow = false;
						stepCount = 6;
						frameIndex = 6;
					}
					break;
				// Loops frames 0 up to maxSteps on input, with no switch and no harm.
				case 101:
				case 102:
				case 103:
					if (input == 1) {
						frameIndex++;
						stepCount++;
					}
					if (stepCount > getMaxSteps()) {
						stepCount = 0;
						frameIndex = 0;
					}
					hitNow = false;
					break;
				default:
					hitNow = false;
					break;
			}
			// Movement of moving hazards
			switch (getStageId()) {
				// Shared idle rule for all moving ids: after a stop, the hazard sits still for
				// cycleLength - 1 steps and moves again on the step the counter reaches
				// cycleLength. A cycleLength of 0 or less never matches after the first count, so
				// a stopped hazard stays put.
				case 9:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					// Worked case with targetX 300, margin 64, speed 4, starting at hitLeft 300.
					// After 16 steps hitLeft is 236 and the box stops with direction 1. After the
					// idle steps it moves right until hitLeft reaches 364.
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin()) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX() + getMargin()) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// The vertical twin of stage 9: the box moves on hitTop and hitBottom between
				// targetY - margin and targetY + margin.
				case 10:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitTop(getHitTop() - getSpeed());
								setHitBottom(getHitBottom() - getSpeed());
							}
							if (getHitTop() <= getTargetY() - getMargin()) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitTop(getHitTop() + getSpeed());
								setHitBottom(getHitBottom() + getSpeed());
							}
							if (getHitTop() >= getTargetY() + getMargin()) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// Like stage 9, but the bounds are twice margin from targetX, so the travel is
				// twice as long.
				case 11:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin() * 2) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX() + getMargin() * 2) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// Vertical travel between targetY - 2 * margin and targetY + 2 * margin.
				case 12:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitTop(getHitTop() - getSpeed());
								setHitBottom(getHitBottom() - getSpeed());
							}
							if (getHitTop() <= getTargetY() - getMargin() * 2) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitTop(getHitTop() + getSpeed());
								setHitBottom(getHitBottom() + getSpeed());
							}
							if (getHitTop() >= getTargetY() + getMargin() * 2) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// A four-leg loop with a pause at each corner: up to targetY - 2 * margin, left to
				// targetX - 2 * margin, down to targetY, then right back to targetX.
				case 13:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitTop(getHitTop() - getSpeed());
								setHitBottom(getHitBottom() - getSpeed());
							}
							if (getHitTop() <= getTargetY() - getMargin() * 2) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin() * 2) {
								setMoving(false);
								setDirection(2);
							}
							break;

						case 2:
							if (isMoving()) {
								setHitTop(getHitTop() + getSpeed());
								setHitBottom(getHitBottom() + getSpeed());
							}
							if (getHitTop() >= getTargetY()) {
								setMoving(false);
								setDirection(3);
							}
							break;

						case 3:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX()) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// The same path and bounds as stage 9.
				case 18:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin()) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX() + getMargin()) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// The same path and bounds as stage 11.
				case 19:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin() * 2) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX() + getMargin() * 2) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// The travel is asymmetric: left to targetX - 2 * margin but right only back to
				// targetX.
				case 20:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin() * 2) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX()) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// Starts toward the right. It goes out to targetX + 2 * margin and comes back to
				// targetX.
				case 21:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX() + getMargin() * 2) {
								setMoving(false);
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX()) {
								setMoving(false);
								setDirection(0);
							}
							break;
					}
					break;
				// No leg here sets moving to false, so this box moves on every step without
				// pausing, unless moving was cleared by other means. The loop runs up, left, down,
				// left, up, right, down, right and back to direction 0.
				case 22:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					switch (getDirection()) {
						case 0:
							if (isMoving()) {
								setHitTop(getHitTop() - getSpeed());
								setHitBottom(getHitBottom() - getSpeed());
							}
							if (getHitTop() <= getTargetY() - getMargin() * 2) {
								setDirection(1);
							}
							break;

						case 1:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin()) {
								setDirection(2);
							}
							break;

						case 2:
							if (isMoving()) {
								setHitTop(getHitTop() + getSpeed());
								setHitBottom(getHitBottom() + getSpeed());
							}
							if (getHitTop() >= getTargetY()) {
								setDirection(3);
							}
							break;

						case 3:
							if (isMoving()) {
								setHitLeft(getHitLeft() - getSpeed());
								setHitRight(getHitRight() - getSpeed());
							}
							if (getHitLeft() <= getTargetX() - getMargin() * 2) {
								setDirection(4);
							}
							break;

						case 4:
							if (isMoving()) {
								setHitTop(getHitTop() - getSpeed());
								setHitBottom(getHitBottom() - getSpeed());
							}
							if (getHitTop() <= getTargetY() - getMargin() * 2) {
								setDirection(6);
							}
							break;

						case 6:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX() - getMargin()) {
								setDirection(7);
							}
							break;

						case 7:
							if (isMoving()) {
								setHitTop(getHitTop() + getSpeed());
								setHitBottom(getHitBottom() + getSpeed());
							}
							if (getHitTop() >= getTargetY()) {
								setDirection(8);
							}
							break;

						case 8:
							if (isMoving()) {
								setHitLeft(getHitLeft() + getSpeed());
								setHitRight(getHitRight() + getSpeed());
							}
							if (getHitLeft() >= getTargetX()) {
								setDirection(0);
							}
							break;
					}
					break;
				// The diagonal legs move both axes by speed, so each leg ends when both of its
				// bounds are met. The legs never stop motion, so the hazard moves on every step.
				case 23:
					if (!isMoving()) {
						setMoveCounter(getMoveCounter() + 1);
						if (getMoveCounter() == getCycleLength()) {
							setMoving(true);
							setMoveCounter(0);
						}
					}
					// The pattern is picked again at the end of each loop
					switch (getPattern()) {
						// Path 0: up-left to margin beyond the target, down-left to targetY,
						// down-right to margin below it, then up-right back to the target point.
						case 0:
							switch (getDirection()) {
								case 0:
									if (isMoving()) {
										setHitTop(getHitTop() - getSpeed());
										setHitBottom(getHitBottom() - getSpeed());
										setHitLeft(getHitLeft() - getSpeed());
										setHitRight(getHitRight() - getSpeed());
									}
									if (getHitLeft() <= getTargetX() - getMargin() && getHitTop() <= getTargetY() - getMargin()) {
										setDirection(1);
									}
									break;

								case 1:
									if (isMoving()) {
										setHitTop(getHitTop() + getSpeed());
										setHitBottom(getHitBottom() + getSpeed());
										setHitLeft(getHitLeft() - getSpeed());
										setHitRight(getHitRight() - getSpeed());
									}
									if (getHitLeft() <= getTargetX() - getMargin() * 2 && getHitTop() >= getTargetY()) {
										setDirection(2);
									}
									break;

								case 2:
									if (isMoving()) {
										setHitTop(getHitTop() + getSpeed());
										setHitBottom(getHitBottom() + getSpeed());
										setHitLeft(getHitLeft() + getSpeed());
										setHitRight(getHitRight() + getSpeed());
									}
									if (getHitLeft() <= getTargetX() - getMargin() && getHitTop() >= getTargetY() + getMargin()) {
										setDirection(3);
									}
									break;

								case 3:
									if (isMoving()) {
										setHitTop(getHitTop() - getSpeed());
										setHitBottom(getHitBottom() - getSpeed());
										setHitLeft(getHitLeft() + getSpeed());
										setHitRight(getHitRight() + getSpeed());
									}
									if (getHitLeft() >= getTargetX() && getHitTop() <= getTargetY()) {
										setDirection(0);
										// The next loop may take either path, depending on
										// GameUtils.randomInt(0, 1).
										setPattern(GameUtils.randomInt(0, 1));
									}
									break;
							}
							break;

						// Path 1: straight left to twice margin, up-right to margin above,
						// straight down to margin below, then up-right back to the target point.
						case 1:
							switch (getDirection()) {
								case 0:
									if (isMoving()) {
										setHitLeft(getHitLeft() - getSpeed());
										setHitRight(getHitRight() - getSpeed());
									}
									if (getHitLeft() <= getTargetX() - getMargin() * 2) {
										setDirection(1);
									}
									break;

								case 1:
									if (isMoving()) {
										setHitTop(getHitTop() - getSpeed());
										setHitBottom(getHitBottom() - getSpeed());
										setHitLeft(getHitLeft() + getSpeed());
										setHitRight(getHitRight() + getSpeed());
									}
									if (getHitLeft() >= getTargetX() - getMargin() && getHitTop() <= getTargetY() - getMargin()) {
										setDirection(2);
									}
									break;

								case 2:
									if (isMoving()) {
										setHitTop(getHitTop() + getSpeed());
										setHitBottom(getHitBottom() + getSpeed());
									}
									if (getHitTop() >= getTargetY() + getMargin()) {
										setDirection(3);
									}
									break;

								case 3:
									if (isMoving()) {
										setHitTop(getHitTop() - getSpeed());
										setHitBottom(getHitBottom() - getSpeed());
										setHitLeft(getHitLeft() + getSpeed());
										setHitRight(getHitRight() + getSpeed());
									}
									if (getHitLeft() >= getTargetX() && getHitTop() <= getTargetY()) {
										setDirection(0);
										setPattern(GameUtils.randomInt(0, 1));
									}
									break;
							}
							break;
					}
					break;
				default:
					break;
			}
			// Written only here and only when not paused. This is the harm value that
			// handleStageEvents sees until the next step.
			setHit(hitNow);
			setFrameIndex(frameIndex);
			setStepCount(stepCount);
		}
	}

	/**
	 * Returns {left, top, right, bottom} of one 64-by-64 cell on a sprite sheet. Each stage id has
	 * its own column and frames pick rows; for example, stage 3 at frame 1 gives {0, 64, 64, 128}.
	 * A stage id or frame with no case returns {0, 0, 0, 0}.
	 */
	public int[] getSpriteRect() {
		int frameIndex = getFrameIndex();
		int[] rect = new int[4];
		switch (getStageId()) {
			case 2:
				switch (frameIndex) {
					case 0:
						rect = new int[] {256, 0, 320, 64};
						break;
					case 1:
						rect = new int[] {256, 64, 320, 128};
						break;
					case 2:
						rect = new int[] {256, 128, 320, 192};
						break;
					case 3:
						rect = new int[] {256, 192, 320, 256};
						break;
				}
				break;
			case 3:
				switch (frameIndex) {
					case 0:
						rect = new int[] {0, 0, 64, 64};
						break;
					case 1:
						rect = new int[] {0, 64, 64, 128};
						break;
					case 2:
						rect = new int[] {0, 128, 64, 192};
						break;
				}
				break;
			case 4:
				switch (frameIndex) {
					case 0:
						rect = new int[] {64, 0, 128, 64};
						break;
					case 1:
						rect = new int[] {64, 64, 128, 128};
						break;
					case 2:
						rect = new int[] {64, 128, 128, 192};
						break;
				}
				break;
			// Frames run upward on the sheet, from row 2 to row 0. Stage 14 does the same in its
			// own column.
			case 5:
				switch (frameIndex) {
					case 0:
						rect = new int[] {384, 128, 448, 192};
						break;
					case 1:
						rect = new int[] {384, 64, 448, 128};
						break;
					case 2:
						rect = new int[] {384, 0, 448, 64};
						break;
				}
				break;
			// Frames 3 to 8 repeat one cell, so the element holds that pose before playing back to
			// frame 11.
			case 6:
			case 22:
				switch (frameIndex) {
					case 0:
						rect = new int[] {128, 0, 192, 64};
						break;
					case 1:
						rect = new int[] {128, 64, 192, 128};
						break;
					case 2:
						rect = new int[] {128, 128, 192, 192};
						break;
					case 3:
						rect = new int[] {128, 192, 192, 256};
						break;
					case 4:
						rect = new int[] {128, 192, 192, 256};
						break;
					case 5:
						rect = new int[] {128, 192, 192, 256};
						break;
					case 6:
						rect = new int[] {128, 192, 192, 256};
						break;
					case 7:
						rect = new int[] {128, 192, 192, 256};
						break;
					case 8:
						rect = new int[] {128, 192, 192, 256};
						break;
					case 9:
						rect = new int[] {128, 128, 192, 192};
						break;
					case 10:
						rect = new int[] {128, 64, 192, 128};
						break;
					case 11:
						rect = new int[] {128, 0, 192, 64};
						break;
				}
				break;
			// Frames play down to row 5, alternate between rows 3 and 5, then climb back up to row
			// 1.
			case 7:
				switch (frameIndex) {
					case 0:
						rect = new int[] {192, 0, 256, 64};
						break;
					case 1:
						rect = new int[] {192, 64, 256, 128};
						break;
					case 2:
						rect = new int[] {192, 128, 256, 192};
						break;
					case 3:
						rect = new int[] {192, 192, 256, 256};
						break;
					case 4:
						rect = new int[] {192, 256, 256, 320};
						break;
					case 5:
						rect = new int[] {192, 320, 256, 384};
						break;
					case 6:
						rect = new int[] {192, 192, 256, 256};
						break;
					case 7:
						rect = new int[] {192, 320, 256, 384};
						break;
					case 8:
						rect = new int[] {192, 192, 256, 256};
						break;
					case 9:
						rect = new int[] {192, 320, 256, 384};
						break;
					case 10:
						rect = new int[] {192, 256, 256, 320};
						break;
					case 11:
						rect = new int[] {192, 192, 256, 256};
						break;
					case 12:
						rect = new int[] {192, 128, 256, 192};
						break;
					case 13:
						rect = new int[] {192, 64, 256, 128};
						break;
				}
				break;
			// A swing from row 3 to row 6 and back, then up to row 0. The rows past 3 are reached
			// only when the switch is off and maxSteps allows them.
			case 8:
				switch (frameIndex) {
					case 0:
						rect = new int[] {320, 192, 384, 256};
						break;
					case 1:
						rect = new int[] {320, 256, 384, 320};
						break;
					case 2:
						rect = new int[] {320, 320, 384, 384};
						break;
					case 3:
						rect = new int[] {320, 384, 384, 448};
						break;
					case 4:
						rect = new int[] {320, 320, 384, 384};
						break;
					case 5:
						rect = new int[] {320, 256, 384, 320};
						break;
					case 6:
						rect = new int[] {320, 192, 384, 256};
						break;
					case 7:
						rect = new int[] {320, 256, 384, 320};
						break;
					case 8:
						rect = new int[] {320, 192, 384, 256};
						break;
					case 9:
						rect = new int[] {320, 128, 384, 192};
						break;
					case 10:
						rect = new int[] {320, 64, 384, 128};
						break;
					case 11:
						rect = new int[] {320, 0, 384, 64};
						break;
				}
				break;
			// A 22-frame loop whose rows go back and forth. The loop length is set by maxSteps in
			// stepWithInput.
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				switch (frameIndex) {
					case 0:
						rect = new int[] {448, 0, 512, 64};
						break;
					case 1:
						rect = new int[] {448, 64, 512, 128};
						break;
					case 2:
						rect = new int[] {448, 128, 512, 192};
						break;
					case 3:
						rect = new int[] {448, 64, 512, 128};
						break;
					case 4:
						rect = new int[] {448, 192, 512, 256};
						break;
					case 5:
						rect = new int[] {448, 128, 512, 192};
						break;
					case 6:
						rect = new int[] {448, 256, 512, 320};
						break;
					case 7:
						rect = new int[] {448, 320, 512, 384};
						break;
					case 8:
						rect = new int[] {448, 256, 512, 320};
						break;
					case 9:
						rect = new int[] {448, 384, 512, 448};
						break;
					case 10:
						rect = new int[] {448, 448, 512, 512};
						break;
					case 11:
						rect = new int[] {448, 384, 512, 448};
						break;
					case 12:
						rect = new int[] {448, 384, 512, 448};
						break;
					case 13:
						rect = new int[] {448, 256, 512, 320};
						break;
					case 14:
						rect = new int[] {448, 320, 512, 384};
						break;
					case 15:
						rect = new int[] {448, 192, 512, 256};
						break;
					case 16:
						rect = new int[] {448, 256, 512, 320};
						break;
					case 17:
						rect = new int[] {448, 128, 512, 192};
						break;
					case 18:
						rect = new int[] {448, 192, 512, 256};
						break;
					case 19:
						rect = new int[] {448, 128, 512, 192};
						break;
					case 20:
						rect = new int[] {448, 64, 512, 128};
						break;
					case 21:
						rect = new int[] {448, 0, 512, 64};
						break;
				}
				break;
			case 14:
				switch (frameIndex) {
					case 0:
						rect = new int[] {576, 128, 640, 192};
						break;
					case 1:
						rect = new int[] {576, 64, 640, 128};
						break;
					case 2:
						rect = new int[] {576, 0, 640, 64};
						break;
				}
				break;
			case 15:
				switch (frameIndex) {
					case 0:
						rect = new int[] {768, 0, 832, 64};
						break;
				}
				break;
			case 16:
				switch (frameIndex) {
					case 0:
						rect = new int[] {832, 0, 896, 64};
						break;
				}
				break;
			// Stages 17 and 23 share cells. Their loops restart at frame 1, so after the first
			// pass frame 0 is not shown again until the switch goes off.
			case 17:
			case 23:
				switch (frameIndex) {
					case 0:
						rect = new int[] {704, 0, 768, 64};
						break;
					case 1:
						rect = new int[] {704, 64, 768, 128};
						break;
					case 2:
						rect = new int[] {704, 128, 768, 192};
						break;
					case 3:
						rect = new int[] {704, 192, 768, 256};
						break;
					case 4:
						rect = new int[] {704, 128, 768, 192};
						break;
				}
				break;
			case 18:
			case 19:
			case 20:
			case 21:
				switch (frameIndex) {
					case 0:
						rect = new int[] {640, 0, 704, 64};
						break;
					case 1:
						rect = new int[] {640, 64, 704, 128};
						break;
					case 2:
						rect = new int[] {640, 128, 704, 192};
						break;
					case 3:
						rect = new int[] {640, 192, 704, 256};
						break;
					case 4:
						rect = new int[] {640, 256, 704, 320};
						break;
					case 5:
						rect = new int[] {640, 320, 704, 384};
						break;
					case 6:
						rect = new int[] {640, 256, 704, 320};
						break;
					case 7:
						rect = new int[] {640, 192, 704, 256};
						break;
					case 8:
						rect = new int[] {640, 128, 704, 192};
						break;
					case 9:
						rect = new int[] {640, 64, 704, 128};
						break;
				}
				break;
			// Eight cells stacked down one column, matching the 0 to 7 run of stage 24 in
			// stepWithInput.
			case 24:
				switch (frameIndex) {
					case 0:
						rect = new int[] {384, 192, 448, 256};
						break;
					case 1:
						rect = new int[] {384, 256, 448, 320};
						break;
					case 2:
						rect = new int[] {384, 320, 448, 384};
						break;
					case 3:
						rect = new int[] {384, 384, 448, 448};
						break;
					case 4:
						rect = new int[] {384, 448, 448, 512};
						break;
					case 5:
						rect = new int[] {384, 512, 448, 576};
						break;
					case 6:
						rect = new int[] {384, 576, 448, 640};
						break;
					case 7:
						rect = new int[] {384, 640, 448, 704};
						break;
				}
				break;
			case 25:
				switch (frameIndex) {
					case 0:
						rect = new int[] {576, 192, 640, 256};
						break;
					case 1:
						rect = new int[] {576, 256, 640, 320};
						break;
					case 2:
						rect = new int[] {576, 320, 640, 384};
						break;
				}
				break;
			case 26:
				switch (frameIndex) {
					case 0:
						rect = new int[] {768, 0, 832, 64};
						break;
					case 1:
						rect = new int[] {768, 64, 832, 128};
						break;
					case 2:
						rect = new int[] {768, 128, 832, 192};
						break;
					case 3:
						rect = new int[] {768, 192, 832, 256};
						break;
					case 4:
						rect = new int[] {768, 256, 832, 320};
						break;
					case 5:
						rect = new int[] {768, 320, 832, 384};
						break;
					case 6:
						rect = new int[] {768, 384, 832, 448};
						break;
				}
				break;
			// Frames 0 to 2 hold one cell, then 3 to 6 step down from row 0. Stage 29 follows the
			// same layout in its own column.
			case 27:
				switch (frameIndex) {
					case 0:
						rect = new int[] {832, 256, 896, 320};
						break;
					case 1:
						rect = new int[] {832, 256, 896, 320};
						break;
					case 2:
						rect = new int[] {832, 256, 896, 320};
						break;
					case 3:
						rect = new int[] {832, 0, 896, 64};
						break;
					case 4:
						rect = new int[] {832, 64, 896, 128};
						break;
					case 5:
						rect = new int[] {832, 128, 896, 192};
						break;
					case 6:
						rect = new int[] {832, 192, 896, 256};
						break;
				}
				break;
			case 28:
				switch (frameIndex) {
					case 0:
						rect = new int[] {896, 0, 960, 64};
						break;
					case 1:
						rect = new int[] {896, 64, 960, 128};
						break;
					case 2:
						rect = new int[] {896, 128, 960, 192};
						break;
					case 3:
						rect = new int[] {896, 192, 960, 256};
						break;
					case 4:
						rect = new int[] {896, 256, 960, 320};
						break;
					case 5:
						rect = new int[] {896, 320, 960, 384};
						break;
					case 6:
						rect = new int[] {896, 384, 960, 448};
						break;
				}
				break;
			case 29:
				switch (frameIndex) {
					case 0:
						rect = new int[] {960, 256, 1024, 320};
						break;
					case 1:
						rect = new int[] {960, 256, 1024, 320};
						break;
					case 2:
						rect = new int[] {960, 256, 1024, 320};
						break;
					case 3:
						rect = new int[] {960, 0, 1024, 64};
						break;
					case 4:
						rect = new int[] {960, 64, 1024, 128};
						break;
					case 5:
						rect = new int[] {960, 128, 1024, 192};
						break;
					case 6:
						rect = new int[] {960, 192, 1024, 256};
						break;
				}
				break;
			// Each cell is held for several frames, so a 13-frame loop shows only three poses.
			// Stages 102 and 103 repeat this in other columns.
			case 101:
				switch (frameIndex) {
					case 0:
						rect = new int[] {128, 384, 192, 448};
						break;
					case 1:
						rect = new int[] {128, 384, 192, 448};
						break;
					case 2:
						rect = new int[] {128, 448, 192, 512};
						break;
					case 3:
						rect = new int[] {128, 448, 192, 512};
						break;
					case 4:
						rect = new int[] {128, 448, 192, 512};
						break;
					case 5:
						rect = new int[] {128, 512, 192, 576};
						break;
					case 6:
						rect = new int[] {128, 512, 192, 576};
						break;
					case 7:
						rect = new int[] {128, 512, 192, 576};
						break;
					case 8:
						rect = new int[] {128, 512, 192, 576};
						break;
					case 9:
						rect = new int[] {128, 512, 192, 576};
						break;
					case 10:
						rect = new int[] {128, 512, 192, 576};
						break;
					case 11:
						rect = new int[] {128, 448, 192, 512};
						break;
					case 12:
						rect = new int[] {128, 448, 192, 512};
						break;
				}
				break;
			case 102:
				switch (frameIndex) {
					case 0:
						rect = new int[] {0, 320, 64, 384};
						break;
					case 1:
						rect = new int[] {0, 320, 64, 384};
						break;
					case 2:
						rect = new int[] {0, 384, 64, 448};
						break;
					case 3:
						rect = new int[] {0, 384, 64, 448};
						break;
					case 4:
						rect = new int[] {0, 384, 64, 448};
						break;
					case 5:
						rect = new int[] {0, 448, 64, 512};
						break;
					case 6:
						rect = new int[] {0, 448, 64, 512};
						break;
					case 7:
						rect = new int[] {0, 448, 64, 512};
						break;
					case 8:
						rect = new int[] {0, 448, 64, 512};
						break;
					case 9:
						rect = new int[] {0, 448, 64, 512};
						break;
					case 10:
						rect = new int[] {0, 448, 64, 512};
						break;
					case 11:
						rect = new int[] {0, 384, 64, 448};
						break;
					case 12:
						rect = new int[] {0, 384, 64, 448};
						break;
				}
				break;
			case 103:
				switch (frameIndex) {
					case 0:
						rect = new int[] {64, 384, 128, 448};
						break;
					case 1:
						rect = new int[] {64, 384, 128, 448};
						break;
					case 2:
						rect = new int[] {64, 448, 128, 512};
						break;
					case 3:
						rect = new int[] {64, 448, 128, 512};
						break;
					case 4:
						rect = new int[] {64, 448, 128, 512};
						break;
					case 5:
						rect = new int[] {64, 512, 128, 576};
						break;
					case 6:
						rect = new int[] {64, 512, 128, 576};
						break;
					case 7:
						rect = new int[] {64, 512, 128, 576};
						break;
					case 8:
						rect = new int[] {64, 512, 128, 576};
						break;
					case 9:
						rect = new int[] {64, 512, 128, 576};
						break;
					case 10:
						rect = new int[] {64, 448, 128, 512};
						break;
					case 11:
						rect = new int[] {64, 448, 128, 512};
						break;
					case 12:
						rect = new int[] {64, 448, 128, 512};
						break;
				}
				break;
			default:
				break;
		}
		return rect;
	}

	public int getPickups() {
		return pickups;
	}

	public void setPickups(int pickups) {
		this.pickups = pickups;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Pausing freezes stepWithInput and blocks handleStageEvents, but tick keeps running, so
	 * active can still change.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Normally written by tick. A value set from outside lasts only until the counter next returns
	 * to 0.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	public int getFrameCounter() {
		return frameCounter;
	}

	public int getHearts() {
		return hearts;
	}

	/**
	 * Hearts feed two places: stage 25 spends them to switch on, and stages 26 to 29 turn their
	 * switch off once hearts reach 0.
	 */
	public void setHearts(int hearts) {
		this.hearts = hearts;
	}
}
