package com.renlevel.chicken;

import core.ui.ResultListener;

/**
 * Flips the screen between playing and paused whatever result arrives. The argument is ignored.
 */
class PlayToggleListener implements ResultListener {
    final ScreenController owner;

    PlayToggleListener(final ScreenController owner) {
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
