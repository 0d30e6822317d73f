package com.renlevel.chicken.misc;

import android.view.View;

/**
 * Level start OK button: restores the chronometer from elapsedBase and hides the dialog.
 */
class InitRetryListener implements View.OnClickListener {

	final GameDialog owner;

	InitRetryListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.resumeTimer();
		owner.hideDialog();
	}

}
