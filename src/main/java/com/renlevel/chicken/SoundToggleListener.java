/*
 * Click handler for the sound button: it toggles mute on the shared SoundManager, then refreshes
 * the button through it.
 */
package com.renlevel.chicken;

import android.view.View;

import com.renlevel.chicken.misc.SoundManager;

class SoundToggleListener implements View.OnClickListener {

	final ScreenController screen;
	
	SoundToggleListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().toggleMute();
		SoundManager.getInstance().updateSoundButton(
				screen.fragment.views.getImageButton(R.id.imageBtSound), 
				screen.fragment.getResources());
	}
}
