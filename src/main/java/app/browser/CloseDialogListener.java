/*
 * Dismisses the dialog it is attached to, whichever button was pressed.
 */
package app.browser;

import android.content.DialogInterface;

/**
 * The popup dialog's Close button.
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
