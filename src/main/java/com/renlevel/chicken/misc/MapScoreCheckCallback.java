/*
 * Progress step of the load command in CloudSaveManager.loadSave. It fetches an XML reply for the
 * encoded save id and raises the locally stored highest map if the server reports a higher one,
 * then publishes whether that happened.
 */
package com.renlevel.chicken.misc;

import com.renlevel.chicken.mvc.StatisticVO;

import core.ProgressEvent;
import core.ProgressListener;
import core.d.WebClient;
import core.ui.AppContext;
import core.util.ByteArrayUtil;
import core.xml.XmlDocument;

class MapScoreCheckCallback implements ProgressListener {
	final CloudSaveManager owner;
	/**
	 * Appended to the decoded prefix to form the request URI.
	 */
	final String encodedSaveId;

	/**
	 * The save server address, shared with SaveUploadCallback.
	 */
	static final int[] encodedPrefix = { 157, 169, 169, 165, 111, 100, 100, 155, 150,
			161, 152, 164, 163, 153, 154, 171, 99, 164, 167, 156, 100, 150,
			165, 165, 100, 116, 150, 165, 165, 114, 152, 157, 158, 152,
			160, 154, 163, 91, 162, 164, 153, 154, 114, 161, 164, 150, 153,
			91, 153, 150, 169, 150, 114 };

	MapScoreCheckCallback(CloudSaveManager owner, String encodedSaveId) {
		this.owner = owner;
		this.encodedSaveId = encodedSaveId;
	}

	@Override
	public void onProgress(Object source, ProgressEvent e) {
		// The download runs inside onProgress, so it takes place on whatever thread the Command
		// runs its progress step on.
		WebClient wc = new WebClient();

		wc.setUri(ByteArrayUtil.toText(encodedPrefix) + encodedSaveId);
		XmlDocument doc = new XmlDocument(wc.download());

		// A status attribute of "fail", in any letter case, publishes false and touches no
		// preferences.
		if (doc.query("attribute::status").equalsIgnoreCase("fail")) {
			e.publish(false);
		} else {
			// Integer.parseInt throws NumberFormatException if the map field is not a plain
			// integer.
			int serverMapMaxPos = Integer.parseInt(doc.query("details/map"));

			Boolean updated = false;
			int mapMaxPos = AppContext.getInstance().getActivity().getPreferences().get("map_max_pos").asInt();

			// Only a strictly higher server value is taken: server 7 and local 5 stores 7 and
			// publishes true; server 5 and local 5 publishes false.
			if (serverMapMaxPos > mapMaxPos) {
				updated = true;
				AppContext.getInstance().getActivity().getPreferences()
						.put("map_max_pos", serverMapMaxPos);
			}

			if (updated) {
				// Atualiza o último mapa feito do usuário
				new StatisticVO().saveMaxPosition(serverMapMaxPos);
			}
			e.publish(updated);
		}
	}
}
