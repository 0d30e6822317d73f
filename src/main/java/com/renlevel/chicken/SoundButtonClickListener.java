/*
 * Toggles mute on the shared SoundManager and then redraws the sound button, so its icon shows the
 * state after the toggle.
 */
package com.renlevel.chicken;

import android.view.View;

import com.renlevel.chicken.misc.SoundManager;

class SoundButtonClickListener implements View.OnClickListener {
    final ScreenController owner;

    SoundButtonClickListener(final ScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        SoundManager.getInstance().toggleMute();
        SoundManager.getInstance().updateSoundButton(this.owner.fragment.views.getImageButton(R.id.imageBtSound),
                this.owner.fragment.getResources());
    }
}
