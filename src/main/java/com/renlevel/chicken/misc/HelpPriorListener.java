package com.renlevel.chicken.misc;

import android.view.View;

/**
 * Moves help back one page and redraws it; from page 1 it wraps to helpMaxPos, the highest page
 * the player can reach.
 */
class HelpPriorListener implements View.OnClickListener {

	final GameDialog owner;
	final Boolean returnToGame;

	HelpPriorListener(GameDialog owner, Boolean returnToGame) {
		this.owner = owner;
		this.returnToGame = returnToGame;
	}
	
	@Override
	public void onClick(View v) {
		// Example: at page 1 the position drops to 0, which is below 1, so it jumps to helpMaxPos.
		owner.setHelpPos(owner.getHelpPos() - 1);
		if (owner.getHelpPos() < 1) {
			owner.setHelpPos(owner.getHelpMaxPos());
		}
		owner.showHelp(returnToGame);
	}

}
