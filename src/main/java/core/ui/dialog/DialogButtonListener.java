/*
 * Receives a dialog button press together with its source object and button code.
 */
package core.ui.dialog;

import android.content.DialogInterface;

public interface DialogButtonListener {

    void onButtonClick(Object dialogs, DialogInterface dialogInterface, int which);
}
