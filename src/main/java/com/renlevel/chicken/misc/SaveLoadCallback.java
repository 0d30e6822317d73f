/*
 * Completion step of the load command in CloudSaveManager.loadSave.
 */
package com.renlevel.chicken.misc;

import core.CommandResult;
import core.CompletionListener;
import core.ui.AppContext;

class SaveLoadCallback implements CompletionListener {

	final CloudSaveManager owner;

	SaveLoadCallback(CloudSaveManager owner) {
		this.owner = owner;
	}

	// Essa chamada é efetuada no final do load
	@Override
	public void onComplete(Object source, CommandResult result) {
		// Errors are only printed; the screen stays as it is.
		if (result.hasError()) {
			result.getError().printStackTrace();
		} else {

			System.out.println("load do salvamento terminado...");
			// The command value must be a Boolean; true means the server raised local progress, so
			// the main screen is shown again with the new data.
			if((Boolean) result.getValue()) {
				System.out.println("atualizou os dados, volta pra home");
				AppContext.getInstance().showScreen("main");
			}
		}
	}

}
