/*
 * Counts down to the next life refill, created by LivesHelper.refreshLivesTimer with a one-second
 * interval, and updates the main screen's chronometer and lives icon through that helper's
 * fragment.
 */
package com.renlevel.chicken;

import android.os.CountDownTimer;
import android.view.View;

class LivesCountDownTimer extends CountDownTimer {
    final LivesHelper helper;

    LivesCountDownTimer(final LivesHelper helper, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Off the main screen ticks are dropped, so the text only changes while that screen is
        // shown.
        if ("main".equals(this.helper.fragment.getScreenState().getLastScreen())) {
            this.helper.fragment.views.getTextView(R.id.textViewChronometer).setText(this.helper
                .formatCountdown(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        // Does not change the stored lives count; it only redraws the icon from preferences and
        // hides the chronometer.
        if ("main".equals(this.helper.fragment.getScreenState().getLastScreen())) {
            this.helper.updateLivesIcon();
            this.helper.fragment.views.getTextView(R.id.textViewChronometer).setVisibility(View.GONE);
        }
    }
}
