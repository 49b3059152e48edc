// Stand-in for androidx's AlertDialog, which Maven Central does not serve: the framework's
// AlertDialog, built by AlertDialogBuilder.
package compat;

import android.app.AlertDialog;
import android.content.Context;

public class CompatDialog extends AlertDialog {
    public CompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
