/*
 * Frees a finished one-shot effect: it clears the sound's key in the manager so it can play again,
 * then stops and releases the player.
 */
package com.renlevel.chicken.misc;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
final int soundId; final SoundManager manager;
SoundCompletionListener(SoundManager manager, int res) {
	this.manager = manager; this.soundId = res;
}
@Override
public void onCompletion(MediaPlayer mp) {
	this.manager.removePlaying(Integer.toString(this.soundId));
	mp.stop();
	mp.release();
}
}
