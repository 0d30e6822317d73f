/*
 * Completion step of the save command in CloudSaveManager.saveGame; it prints the error or logs
 * that sending finished.
 */
package com.renlevel.chicken.misc;

import core.CommandResult;
import core.CompletionListener;

class SaveSendCallback implements CompletionListener {

	final CloudSaveManager owner;

	SaveSendCallback(CloudSaveManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object source, CommandResult result) {
		if (result.hasError()) {
			result.getError().printStackTrace();
		} else {
			System.out.println("envio do salvamento terminado...");
		}
	}

}
