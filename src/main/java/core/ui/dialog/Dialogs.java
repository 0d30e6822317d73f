/*
 * Builds and shows confirmation dialogs from a stored Context, sending both buttons to one
 * listener.
 */
package core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple dialogs whose every button reports to the given listener.
 */
public class Dialogs {

    private final Context context;

    public Dialogs(Context context) {
        this.context = context;
    }

    public AlertDialog confirm(int messageId, final DialogButtonListener listener) {
        // One listener serves OK and Cancel, and which tells them apart. Inside the lambda, this
        // is the Dialogs object, so that is what the listener receives, not the dialog.
        DialogInterface.OnClickListener click = (dialog, which) -> listener.onButtonClick(this, dialog, which);
        return new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, click)
                .setNegativeButton(android.R.string.cancel, click)
                .show();
    }
}
