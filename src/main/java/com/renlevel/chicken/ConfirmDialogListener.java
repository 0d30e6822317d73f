/*
 * Dialog button listener that sends the user to the app rating flow through the fragment's router;
 * the button index is never checked.
 */
package com.renlevel.chicken;

import android.content.DialogInterface;

import core.ui.dialog.DialogButtonListener;

class ConfirmDialogListener implements DialogButtonListener {
    final LivesHelper helper;

    ConfirmDialogListener(final LivesHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onButtonClick(final Object o, final DialogInterface dialogInterface, final int which) {
        this.helper.fragment.getRouter().rateApp();
    }
}
