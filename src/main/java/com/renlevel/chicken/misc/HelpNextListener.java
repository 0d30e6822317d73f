package com.renlevel.chicken.misc;

import android.view.View;

class HelpNextListener implements View.OnClickListener {

	final GameDialog owner;
	final Boolean returnToGame;

	HelpNextListener(GameDialog owner, Boolean returnToGame) {
		this.owner = owner;
		this.returnToGame = returnToGame;
	}

	@Override
	public void onClick(View v) {
		// Advances one page, wrapping back to page 1 past helpMaxPos, the last unlocked page.
		owner.setHelpPos(owner.getHelpPos() + 1);
		if (owner.getHelpPos() > owner.getHelpMaxPos()) {
			owner.setHelpPos(1);
		}
		owner.showHelp(returnToGame);
	}

}
