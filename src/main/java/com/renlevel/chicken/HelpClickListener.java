/*
 * Click handler for the maps screen's help button; it calls showHelp with false on the shared
 * dialog state.
 */
package com.renlevel.chicken;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

	final ScreenController screen;
	
	HelpClickListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.fragment.getScreenState().showHelp(false);
	}
	
}
