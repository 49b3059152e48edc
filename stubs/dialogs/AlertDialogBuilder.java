// Stand-in for androidx's AlertDialog.Builder, which Maven Central does not serve: creates an
// AppCompatDialog holding the custom view and the negative button set in params.
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import compat.AlertParams;

public class AlertDialogBuilder {
    public final AlertParams params = new AlertParams();
    private final Context context;
    private final int theme;

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * Applies only the custom view and negative button; androidx also applies title, message,
     * other buttons and cancel settings from its params.
     */
    public AppCompatDialog create() {
        AppCompatDialog dialog = new AppCompatDialog(context, theme);
        dialog.setView(params.customView);
        if (params.negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        return dialog;
    }
}
