/*
 * Win dialog Next button: switches to the "gogame" screen.
 */
package com.renlevel.chicken.misc;

import android.view.View;

import core.ui.AppContext;

class WinNextListener implements View.OnClickListener {
	
	final GameDialog owner;

	WinNextListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppContext.getInstance().showScreen("gogame");
	}

}
