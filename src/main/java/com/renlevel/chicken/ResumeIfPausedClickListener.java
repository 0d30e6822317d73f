package com.renlevel.chicken;

import android.view.View;

/**
 * Resumes only when the screen is not playing. A tap while playing does nothing.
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
        }
    }
}
