/*
 * Countdown that fills the ad screen's progress bar and, when it finishes, marks the ad as shown
 * so the close handlers will act.
 */
package com.renlevel.chicken;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

class AdCountdownTimer extends CountDownTimer {

	final ScreenController screen;
	
	AdCountdownTimer(ScreenController screen, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.screen = screen;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		//set progress bar position
		ProgressBar progressBar = (ProgressBar) screen.fragment.views.getView(R.id.progressBarAd);
		// Without the progress bar the ad screen was left (back key): the views are another screen's.
		if (progressBar != null) {
			screen.fragment.views.getTextView(R.id.textView1).setText(screen.fragment.getResources()
					.getString(R.string.adCloseTimeOut));
			// The cast applies to the whole seconds, which are then multiplied by ten: with 7000
			// ms left, 7000/1000 = 7, 7 * 10 = 70, so progress is 100 - 70 = 30.
			progressBar.setProgress(100 - (int) (millisUntilFinished / 1000) * 10);
		}
	}

	@Override
	public void onFinish() {
		// This is set before the view check, so the ad counts as shown even after the ad screen
		// was left.
		screen.setAdShown(true);
		ProgressBar progressBar = (ProgressBar) screen.fragment.views.getView(R.id.progressBarAd);
		if (progressBar != null) {
			screen.fragment.views.getTextView(R.id.textView1).setText(R.string.adClose);
			progressBar.setProgress(100);
		}
	}

}
