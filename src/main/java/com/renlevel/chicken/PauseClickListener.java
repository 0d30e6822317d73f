/*
 * Click handler that sets the paused flag of the owner fragment's screen state to true; it changes
 * no other state and starts nothing else.
 */
package com.renlevel.chicken;

import android.view.View;

/**
 * Clears only the playing flag. pause() is not called.
 */
class PauseClickListener implements View.OnClickListener {
    final ScreenController owner;

    PauseClickListener(final ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        this.owner.fragment.getScreenState().setPaused(true);
    }
}
