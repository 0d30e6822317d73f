/*
 * Click handler that leaves the ad screen for the screen named by target.
 */
package com.renlevel.chicken;

import android.view.View;

class AdCloseListener implements View.OnClickListener {

	final ScreenController screen;
	final String target;
	
	AdCloseListener(ScreenController screen, String target) {
		this.screen = screen;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		
		// Clicks before the countdown ends do nothing, and any target other than "game" or "main"
		// is ignored.
		if( screen.isAdShown()){		
		switch (target) {
			case "game":
				screen.showGame();
				break;
			case "main":
				screen.showMain();
				break;
			default:
				break;
		}
		}
	}
}
