package com.renlevel.chicken;

import android.view.View;

import com.renlevel.chicken.misc.SoundManager;

/**
 * Toggles sound and then redraws the sound button.
 */
class SoundButtonClickListener implements View.OnClickListener {
    final ScreenController owner;

    SoundButtonClickListener(final ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // The toggle must come first so updateButton shows the new state.
        SoundManager.getInstance().toggleSound();
        SoundManager.getInstance().updateButton(this.owner.fragment.views.findImageButton(R.id.imageBtSound),
                this.owner.fragment.getResources());
    }
}
