/*
 * Screen fragment that creates its helpers lazily on first access, one instance each, so every
 * caller shares the same dialogs, lives flow and screen controller.
 */
package com.renlevel.chicken;

import com.renlevel.chicken.misc.GameDialog;
import com.renlevel.chicken.misc.SoundManager;
import core.ui.BaseScreen;

public class AppFragment extends BaseScreen {
	//context
	private SoundManager soundManager = SoundManager.getInstance();
	protected SoundManager getSoundManager(){
		// The context is set again on every call, so the singleton always uses this fragment's
		// current activity.
		soundManager.setContext(getActivity());
		return soundManager;
	}
	
	
	private NotificationHelper notifier;
	protected NotificationHelper getNotifier(){
		if( notifier == null){
			notifier = new NotificationHelper(this);
		}
		return notifier;
	}
	
	
	private GameDialog screenState;
	public GameDialog getScreenState(){
		if( screenState == null ){
			screenState = new GameDialog();
		}
		return screenState;
	}
	
	private InternetChecker networkChecker;
	public InternetChecker getNetworkChecker(){
		if(networkChecker == null){
			networkChecker = new InternetChecker(this);
		}
		return networkChecker;
	}
	
	
	private LivesHelper flow;
	protected LivesHelper getFlow(){
		if(flow == null){
			flow = new LivesHelper(this);
		}
		return flow;
	}
	
	
	private ScreenController screens;
	protected ScreenController getScreens(){
		// A single controller keeps the ad-shown flag and the list adapter across screen switches.
		if(screens == null){
			screens = new ScreenController(this);
		}
		return screens;
	}
	
}
