/*
 * Click handler that passes every tap, whatever view it came from, to showRateDialog on the flow
 * of the screen's fragment.
 */
package com.renlevel.chicken;

import android.view.View;

class RateClickListener implements View.OnClickListener {

	final ScreenController screen;
	
	RateClickListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// Opens the rate dialog through LivesHelper.
		screen.fragment.getFlow().showRateDialog();

	}
}
