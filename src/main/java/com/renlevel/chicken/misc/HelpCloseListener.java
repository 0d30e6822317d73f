package com.renlevel.chicken.misc;

import android.view.View;

/**
 * Closes help: with returnToGame it shows the level start dialog, otherwise it hides the box and
 * unpauses.
 */
class HelpCloseListener implements View.OnClickListener {

	final GameDialog owner;
	final Boolean returnToGame;

	HelpCloseListener(GameDialog owner, Boolean returnToGame) {
		this.owner = owner;
		this.returnToGame = returnToGame;
	}

	@Override
	public void onClick(View v) {
		if (returnToGame) {
			owner.showInitDialog();
		} else {
			owner.hideDialog();
		}

	}

}
