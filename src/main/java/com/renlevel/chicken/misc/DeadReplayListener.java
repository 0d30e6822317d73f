/*
 * Click handler for the dead dialog's replay button; it switches the app to the "gogame" screen.
 */
package com.renlevel.chicken.misc;

import android.view.View;

import core.ui.AppContext;

class DeadReplayListener implements View.OnClickListener {

	final GameDialog owner;

	DeadReplayListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppContext.getInstance().showScreen("gogame");
	}

}
