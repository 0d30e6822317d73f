/*
 * Click handler for the maps screen's menu button; it opens the pause dialog only when the game is
 * not already paused.
 */
package com.renlevel.chicken;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final ScreenController screen;
	
	MenuClickListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if( !screen.fragment.getScreenState().isPaused()){
			screen.fragment.getScreenState().showPauseDialog();
		}
	}

}
