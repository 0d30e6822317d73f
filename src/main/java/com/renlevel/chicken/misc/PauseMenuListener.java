/*
 * Pause dialog Menu button: switches to the "gomain" screen.
 */
package com.renlevel.chicken.misc;

import android.view.View;

import core.ui.AppContext;

class PauseMenuListener implements View.OnClickListener {

	final GameDialog owner;

	PauseMenuListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppContext.getInstance().showScreen("gomain");
	}

}
