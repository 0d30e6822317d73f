package com.renlevel.chicken;

import core.ui.ResultListener;

/**
 * Flips the screen between playing and paused. The result object is ignored.
 */
class PlayToggleCallback implements ResultListener {
    final ScreenController owner;

    PlayToggleCallback(final ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object o) {
        // Pauses when playing and resumes otherwise.
        if (this.owner.fragment.getScreenState().isPlaying()) {
            this.owner.fragment.getScreenState().pause();
        } else {
            this.owner.fragment.getScreenState().resume();
        }
    }
}
