package com.renlevel.chicken.misc;

import android.view.View;

import core.ui.AppContext;

/**
 * Out-of-lives button handler that leaves the dialog according to the lastScreen value stored in
 * GameDialog.
 */
class ResumeOrMenuListener implements View.OnClickListener {

	final GameDialog owner;

	ResumeOrMenuListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The string literal comes first, so a null lastScreen goes to "gomain" instead of
		// failing.
		if ("main".equals(owner.getLastScreen())) {
			AppContext.getInstance().showPreviousScreen();
		} else {
			AppContext.getInstance().showScreen("gomain");
		}
	}

}
