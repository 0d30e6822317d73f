/*
 * Event listener that calls showSignature on its owner each time an event arrives; it fits the
 * shown argument of ShareService.attach.
 */
package com.renlevel.chicken;

import core.events.EventInfo;
import core.events.EventListener;

/**
 * Shows the owner's signature on any event; the event data is ignored.
 */
class SignatureShowCallback implements EventListener {

	final LivesHelper owner;
	
	SignatureShowCallback(LivesHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Object data, EventInfo params) {
		owner.showSignature();
	}
}
