/*
 * Ready callback for the ad screen that moves on to the target screen, but only after the
 * countdown has marked the ad as shown.
 */
package com.renlevel.chicken;

import core.ui.ResultListener;

class ScreenReadyListener implements ResultListener {

	final ScreenController screen;
	final String target;
	
	ScreenReadyListener(ScreenController screen, String target) {
		this.screen = screen;
		this.target = target;
	}

	@Override
	public void onResult(Object result) {
		if(this.screen.isAdShown()){
		
			switch (target) {
			case "game":
				this.screen.showGame();
				break;
			case "main":
				this.screen.showMain();
				break;
			default:
				break;
		}
	}
	}
	
}
