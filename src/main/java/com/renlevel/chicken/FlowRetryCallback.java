package com.renlevel.chicken;

import core.events.DismissInfo;
import core.events.DismissListener;

/**
 * Hides the owner's signature on any retry event; the event data is ignored.
 */
class FlowRetryCallback implements DismissListener {

	final LivesHelper owner;
	
	FlowRetryCallback(LivesHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Object data, DismissInfo params) {
		owner.hideSignature();
	}
}
