package com.renlevel.chicken;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {

	final ScreenController screen;
	
	ProfileClickListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// Opens the rate dialog through LivesHelper.
		screen.fragment.getFlow().showRateDialog();

	}
}
