/*
 * Click handler that calls showConfirmDialog on the flow of the screen's fragment for every tap;
 * the tapped view is never read.
 */
package com.renlevel.chicken;

import android.view.View;

/**
 * Share button; opens the confirm dialog through LivesHelper.
 */
class ShareClickListener implements View.OnClickListener {

	final ScreenController screen;
	
	ShareClickListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.fragment.getFlow().showConfirmDialog();
		
	}
}
