/*
 * Start step of the load command; it only logs that loading has begun.
 */
package com.renlevel.chicken.misc;

import core.SaveStartInfo;
import core.SaveStartListener;

class SaveLoadStartCallback implements SaveStartListener {

	final CloudSaveManager owner;

	SaveLoadStartCallback(CloudSaveManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(Object source, SaveStartInfo info) {
		System.out.println("iniciando o load do salvamento...");
	}

}
