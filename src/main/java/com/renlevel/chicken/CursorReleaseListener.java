/*
 * Release callback that detaches the map list adapter's cursor by setting it to null when the
 * activity releases cursors.
 */
package com.renlevel.chicken;

import core.ui.ReleaseCallback;

class CursorReleaseListener implements ReleaseCallback {

	final ScreenController screen;
	
	CursorReleaseListener(ScreenController screen) {
		this.screen = screen;
	}

	@Override
	public void onRelease(Object item) {
		screen.getListAdapter().changeCursor(null);
	}
}
