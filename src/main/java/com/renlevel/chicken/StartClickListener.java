package com.renlevel.chicken;

import android.view.View;

/**
 * Start button; opens the confirm dialog through LivesHelper.
 */
class StartClickListener implements View.OnClickListener {

	final ScreenController screen;
	
	StartClickListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.fragment.getFlow().showConfirmDialog();
		
	}
}
