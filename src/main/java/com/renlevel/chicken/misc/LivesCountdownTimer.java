package com.renlevel.chicken.misc;

import android.os.CountDownTimer;

import com.renlevel.chicken.R;

/**
 * Counts down to the next life refill, writing the no-lives message plus the remaining mm:ss into
 * the No button. It is started only by GameDialog.startLivesTimer, and ticks once per the interval
 * passed in.
 */
class LivesCountdownTimer extends CountDownTimer {

	final GameDialog owner;

	LivesCountdownTimer(GameDialog owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The null check skips the update when the button view is no longer available.
		if (owner.views.getButton(R.id.buttonDialogNo) != null) {
			owner.views.getButton(R.id.buttonDialogNo).setText(
					owner.getResources().getString(R.string.dialogNoLiveMsg)
							.toString() + " " + owner.formatTime(millisUntilFinished));
		}
	}

	@Override
	public void onFinish() {
		// Only the label is set to 00:00 here; the life count in preferences is not changed.
		if (owner.views.getButton(R.id.buttonDialogNo) != null) {
			owner.views.getButton(R.id.buttonDialogNo).setText(
					owner.getResources().getString(R.string.dialogNoLiveMsg)
							.toString() + " 00:00");
		}		
	}

}
