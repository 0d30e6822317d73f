/*
 * Maps screen-building calls onto the fragment's ScreenController and sends back presses to
 * LivesHelper.
 */
package com.renlevel.chicken;

import core.ui.BaseContent;
import core.ui.BaseScreen;

public class AppContent extends BaseContent {

	@Override
	public BaseScreen getScreen() {
		return getFragment();
	}

	public AppFragment getFragment() {
		// The cast assumes the base screen is an AppFragment; otherwise it throws
		// ClassCastException.
		return (AppFragment) super.getScreen();
	}

	@Override
	public void buildMain() {
		getFragment().getScreens().showMain();
	}

	public void buildGame(){
		getFragment().getScreens().showGame();
	}

	public void buildMaps(){
		getFragment().getScreens().showMaps();
	}

	@Override
	protected void onBackPressed() {
		// chama o botao voltar para a engine
		getFragment().getFlow().onBackPressed();
	}

	/**
	 * When offline it goes straight to the game; when online it goes through the ad screen, which
	 * then continues to the game.
	 */
	public void buildGogame(){
		if(!getFragment().getNetworkChecker().isOnline()){
			getFragment().getScreens().showGame();
		}
		else {
			getFragment().getScreens().showAd("game");
		}
	}

	public void buildGomain(){
		if(!getFragment().getNetworkChecker().isOnline()){
			getFragment().getScreens().showMain();
		}
		else{
			getFragment().getScreens().showAd("main");
		}
	}


}
