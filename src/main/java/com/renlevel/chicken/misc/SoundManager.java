/*
 * Plays looping background music through one stored MediaPlayer and short effects through a new
 * MediaPlayer each, shared as a lazily created singleton. A list of string keys, main for music
 * and the resource id as text for effects, keeps a sound from starting twice while it plays;
 * SoundCompletionListener clears effect keys. playMusic and playSound first check the is_mude
 * preference. setContext must run before playing, because MediaPlayer.create uses that context.
 */
package com.renlevel.chicken.misc;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.widget.ImageButton;

import com.renlevel.chicken.R;

import core.ui.AppContext;

import java.util.ArrayList;

public class SoundManager {
	private MediaPlayer player = null;
	private ArrayList playingSounds = null;
	private Context context;
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return this.context;
	}
	protected static SoundManager instance;
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}
	
	public MediaPlayer getPlayer() {
		return this.player;
	}
	
	public void setPlayer(MediaPlayer player) {
		this.player = player;
	}
	
	/**
	 * All three songs share the main key, so a request while any of them is playing is ignored,
	 * even for a different track.
	 */
	public void playMusic(int res) {
		if (this.isMuted()) {
			return;
		}
		if (!this.isPlaying("main")) {
			this.addPlaying("main");
			MediaPlayer mediaPlayer = MediaPlayer.create(this.getContext(), res);
			this.setPlayer(mediaPlayer);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}

	}
	/**
	 * Releasing and clearing the player lets the next playMusic build a fresh one.
	 */
	public void stopMusic() {
		if (this.getPlayer() == null) {
			System.out.println("o som não foi iniciado");
		} else {
			this.removePlaying("main");
			this.getPlayer().stop();
			this.getPlayer().release();
			this.setPlayer(null);
		}
	}
	
	public void playMainSong() {
		this.playMusic(R.raw.song_main);
	}
	
	public void playRandomMainSong() {		
		// Values 0, 1 and 2 each pick a track; any other value plays nothing.
		switch (GameUtils.randomInt(0, 2)) {
			case 0:
				this.playMusic(R.raw.song_main);
				break;
			case 1:
				this.playMusic(R.raw.song_main_2);
				break;
			case 2:
				this.playMusic(R.raw.song_main_3);
				break;
		}
	}
	
	/**
	 * Each effect gets its own player, which its completion listener releases.
	 */
	public void playSound(final int res) {
		if (this.isMuted()) {
			return;
		}
		if (!this.isPlaying(Integer.toString(res))) {
			this.addPlaying(Integer.toString(res));
			MediaPlayer mediaPlayer = MediaPlayer.create(this.getContext(), res);
			mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, res));
			mediaPlayer.start();
		}	
	}
	
	public void playBellSound() {
		this.playSound(R.raw.song_bell);
	}
	
	public void playDeadSound() {
		this.playSound(R.raw.song_dead);
	}
	
	public void playHeartSound() {
		this.playSound(R.raw.song_heart);
	}
	
	public void playFlipSound() {
		this.playSound(R.raw.song_flip);
	}
	
	public void playKeysSound() {
		this.playSound(R.raw.song_keys);
	}
	
	public void playDoorsSound() {
		this.playSound(R.raw.song_doors);
	}
	
		
	/**
	 * Only a stored value of 1 counts as muted.
	 */
	public boolean isMuted() {
		return (AppContext.getInstance().getActivity().getPreferences().get("is_mude").asInt() == 1);
	}
	
	/**
	 * Muting stops the music first. Unmuting must store 0 before playing, since playMusic returns
	 * at once while the preference reads 1. Any value other than 0 takes the unmute branch.
	 */
	public void toggleMute() {
		if (AppContext.getInstance().getActivity().getPreferences().get("is_mude").asInt() == 0) {
			this.stopMusic();
			AppContext.getInstance().getActivity().getPreferences().put("is_mude", 1);
		} else {
			AppContext.getInstance().getActivity().getPreferences().put("is_mude", 0);
			this.playRandomMainSong();
		}
	}
	
	/**
	 * Swaps the icon to the matching on or off variant, keeping the pressed P look, by comparing
	 * the drawable's constant state with each resource. An icon already in the right state is left
	 * alone.
	 */
	public void updateSoundButton(ImageButton button, Resources res) {
		System.out.println("som - 3");
		
		if (this.isMuted()) {
			System.out.println("som - 1");
			
			if (button.getDrawable().getConstantState().equals(res.getDrawable(R.drawable.btSoundOn).getConstantState())) {
				button.setImageResource(R.drawable.btSoundOff);
			}
			
			if (button.getDrawable().getConstantState().equals(res.getDrawable(R.drawable.btSoundOnP).getConstantState())) {
				button.setImageResource(R.drawable.btSoundOffP);
			}
			
		} else {
			System.out.println("som - 2");
			
			if (button.getDrawable().getConstantState().equals(res.getDrawable(R.drawable.btSoundOff).getConstantState())) {
				button.setImageResource(R.drawable.btSoundOn);
			}
			
			if(button.getDrawable().getConstantState().equals(res.getDrawable(R.drawable.btSoundOffP).getConstantState())) {
				button.setImageResource(R.drawable.btSoundOnP);
			}
			
		}
	}
	
	public ArrayList getPlayingSounds() {
		return this.playingSounds;
	}
	
	public void setPlayingSounds(ArrayList sounds) {
		this.playingSounds = sounds;
	}
	
	/**
	 * While the list is null nothing is recorded, so isPlaying reports false and sounds are not
	 * kept from overlapping. A list must be supplied through setPlayingSounds for the check to
	 * work.
	 */
	public void addPlaying(String key) {
		ArrayList sounds = this.getPlayingSounds();
		if (sounds != null) {
			if (!sounds.contains(key)) {
				sounds.add(key);
			}
		}
		this.setPlayingSounds(sounds);
	}
	
	public void removePlaying(String key) {
		ArrayList sounds = this.getPlayingSounds();
		
		if (sounds != null) {
			if (sounds.contains(key)) {
				sounds.remove(key);
			}
		}
		
		this.setPlayingSounds(sounds);
	}
	
	public boolean isPlaying(String key) {
		ArrayList sounds = this.getPlayingSounds();
		
		if (sounds == null) {
			return false;
		}
		
		return sounds.contains(key);
	}
}
