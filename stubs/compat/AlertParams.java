// Stand-in for androidx AlertController's parameters, which Maven Central does not serve: what
// AlertDialogBuilder puts in the dialog it creates.
package compat;

import android.content.DialogInterface;
import android.view.View;

/**
 * Holds only the view and negative button; androidx also keeps title, message and other buttons.
 */
public class AlertParams {
    public View customView;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
