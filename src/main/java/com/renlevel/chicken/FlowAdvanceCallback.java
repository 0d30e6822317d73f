/*
 * Action that, when performed, asks LivesHelper to show its title dialog.
 */
package com.renlevel.chicken;

import core.ui.Action;

class FlowAdvanceCallback implements Action {

	final LivesHelper owner;
	
	FlowAdvanceCallback(LivesHelper owner) {
		this.owner = owner;
	}

	@Override
	public void perform() {
		owner.showTitleDialog();
	}
}
