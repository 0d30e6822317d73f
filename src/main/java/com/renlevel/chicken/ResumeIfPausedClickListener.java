package com.renlevel.chicken;

import android.view.View;

/**
 * Resumes when the screen is paused. A tap while playing opens the pause dialog, as the maps
 * screen's menu button does.
 */
class ResumeIfPausedClickListener implements View.OnClickListener {
    final ScreenController owner;

    ResumeIfPausedClickListener(final ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        if (this.owner.fragment.getScreenState().isPaused()) {
            this.owner.fragment.getScreenState().setPaused(false);
        } else {
            this.owner.fragment.getScreenState().showPauseDialog();
        }
    }
}
