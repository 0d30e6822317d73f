/*
 * Click handler for the dead dialog's menu button; it switches the app to the "gomain" screen.
 */
package com.renlevel.chicken.misc;

import android.view.View;

import core.ui.AppContext;

class DeadMenuListener implements View.OnClickListener {

	final GameDialog owner;

	DeadMenuListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppContext.getInstance().showScreen("gomain");
	}

}
