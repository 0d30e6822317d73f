/*
 * Default No button handler set by initDialog; it switches to the "main" screen.
 */
package com.renlevel.chicken.misc;

import android.view.View;

import core.ui.AppContext;

class MainMenuListener implements View.OnClickListener {

	final GameDialog owner;

	MainMenuListener(GameDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		AppContext.getInstance().showScreen("main");
	}

}
