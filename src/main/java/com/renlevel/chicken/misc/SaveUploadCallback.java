/*
 * Progress step that performs the upload: it downloads from a URI built from a shared encoded
 * prefix and the save id, parses the reply as XML, and publishes a Boolean.
 */
package com.renlevel.chicken.misc;

import core.ProgressEvent;
import core.ProgressListener;
import core.d.WebClient;
import core.util.ByteArrayUtil;
import core.xml.XmlDocument;

/**
 * Sends the encoded save id, which carries the new top map, to the save server and publishes
 * whether the server took it.
 */
class SaveUploadCallback implements ProgressListener {
	final CloudSaveManager owner;
	final String encodedSaveId;

	SaveUploadCallback(CloudSaveManager owner, String encodedSaveId) {
		this.owner = owner;
		this.encodedSaveId = encodedSaveId;
	}

	@Override
	public void onProgress(Object source, ProgressEvent e) {
		WebClient wc = new WebClient();
		wc.setUri(ByteArrayUtil.toText(MapScoreCheckCallback.encodedPrefix) + encodedSaveId);
		XmlDocument doc = new XmlDocument(wc.download());
		// True unless the reply's status attribute equals "fail" in any letter case; for example
		// "FAIL" publishes false and "ok" publishes true.
		e.publish(!doc.query("attribute::status").equalsIgnoreCase("fail"));
	}
}
