/*
 * Result listener that flips the screen state's paused flag each time a result arrives; the result
 * value itself is not read.
 */
package com.renlevel.chicken;

import core.ui.ResultListener;

class PlayToggleCallback implements ResultListener {
    final ScreenController owner;

    PlayToggleCallback(final ScreenController owner) {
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
