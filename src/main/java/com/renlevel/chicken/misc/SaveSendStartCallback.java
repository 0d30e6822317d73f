/*
 * Start listener for the save upload that only prints a fixed message to standard output; it never
 * reads the source and info it receives.
 */
package com.renlevel.chicken.misc;

import core.SaveStartInfo;
import core.SaveStartListener;

class SaveSendStartCallback implements SaveStartListener {

	final CloudSaveManager owner;

	SaveSendStartCallback(CloudSaveManager owner) {
		this.owner = owner;
	}

	/**
	 * Only logs; nothing is prepared before the upload runs.
	 */
	@Override
	public void onStart(Object source, SaveStartInfo info) {
		System.out.println("iniciando o envio do salvamento...");
	}

}
