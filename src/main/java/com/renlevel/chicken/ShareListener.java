/*
 * Action listener that starts sharing the game through LivesHelper.shareGame.
 */
package com.renlevel.chicken;

import core.ui.ActionListener;

class ShareListener implements ActionListener {
    final LivesHelper helper;

    ShareListener(final LivesHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAction() {
        this.helper.shareGame();
    }
}
