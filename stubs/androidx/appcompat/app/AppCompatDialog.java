// Stand-in for androidx AppCompatDialog, which Maven Central does not serve: the framework's
// AlertDialog, built by AlertDialogBuilder.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Extends AlertDialog; androidx's AppCompatDialog is a plain Dialog.
 */
public class AppCompatDialog extends AlertDialog {
    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
