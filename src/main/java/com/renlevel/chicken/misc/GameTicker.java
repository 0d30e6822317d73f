/*
 * Self-reposting frame loop for a GameMain; a run that finds the view detached posts nothing, so
 * the loop stays stopped until it is posted again.
 */
package com.renlevel.chicken.misc;

/**
 * Redraws the maps view and posts itself again after the view's frame delay, for as long as the
 * view is on screen.
 */
class GameTicker implements Runnable {

	final GameMain view;

	GameTicker(GameMain view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.isAttachedToWindow()) {
			view.invalidate();
			view.handler.postDelayed(this, view.frameDelay);
		}
	}
}
