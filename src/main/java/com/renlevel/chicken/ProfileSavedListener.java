/*
 * Save listener for profile sync that adds a life through the current fragment's LivesHelper
 * before marking the save complete.
 */
package com.renlevel.chicken;

import core.ui.AppContext;
import core.ui.SaveListener;
import core.ui.SaveResult;

class ProfileSavedListener implements SaveListener {

	final AppProfile profile;
	
	ProfileSavedListener(AppProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onSave(Object data, SaveResult result) {
		//adiciona uma vida
		((AppContent) AppContext.getInstance().getContent()).getFragment().getFlow().addLife();
		result.complete();
	}
}
