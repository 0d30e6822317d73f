package com.renlevel.chicken.misc;

/**
 * Posted by GameDialog's handler; each run advances the star animation by one frame.
 */
class StarsRunnable implements Runnable {

	final GameDialog owner;

	StarsRunnable(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.advanceStars();
	}

}
