/*
 * Pause dialog Continue button: restores the chronometer, then hides the box and unpauses.
 */
package com.renlevel.chicken.misc;

import android.view.View;

class PauseResumeListener implements View.OnClickListener {

	final GameDialog owner;

	PauseResumeListener(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.resumeTimer();
		owner.hideDialog();
	}

}
