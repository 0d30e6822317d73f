/*
 * Dismiss listener that calls hideSignature on its owner whenever a dismissal is reported; it fits
 * the dismissed argument of ShareService.attach.
 */
package com.renlevel.chicken;

import core.events.DismissInfo;
import core.events.DismissListener;

/**
 * Hides the owner's signature on any dismiss event; the event data is ignored.
 */
class SignatureHideCallback implements DismissListener {

	final LivesHelper owner;
	
	SignatureHideCallback(LivesHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Object data, DismissInfo params) {
		owner.hideSignature();
	}
}
