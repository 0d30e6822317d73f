package com.renlevel.chicken;

import core.events.RetryInfo;
import core.events.RetryListener;

/**
 * Hides the owner's signature on any retry event; the event data is ignored.
 */
class FlowRetryCallback implements RetryListener {

	final LivesHelper owner;
	
	FlowRetryCallback(LivesHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Object data, RetryInfo params) {
		owner.hideSignature();
	}
}
