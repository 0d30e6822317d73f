/*
 * Result listener that inverts the paused flag on the fragment's screen state on every call; the
 * passed object is never read.
 */
package com.renlevel.chicken;

import core.ui.ResultListener;

class PlayToggleListener implements ResultListener {
    final ScreenController owner;

    PlayToggleListener(final ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object o) {
        if (!this.owner.fragment.getScreenState().isPaused()) {
            this.owner.fragment.getScreenState().setPaused(true);
        } else {
            this.owner.fragment.getScreenState().setPaused(false);
        }
    }
}
