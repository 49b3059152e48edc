/*
 * Routes a click on a WebActivity dialog button to the action the constructor's code picks:
 * dismiss the matching dialog, then call loadPage in the retry cases. Codes outside 0 to 3 do
 * nothing.
 */
package clicks;

import android.view.View;

import com.app.vipclub09.WebActivity;

/**
 * The buttons of WebActivity's dialogs. Codes 0 and 1 are the error dialogs and 2 the no-network
 * dialog, which all load the page again; 3 is the JavaScript alert's OK.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final WebActivity activity;
    public final int code;

    public DialogDismissListener(WebActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
                activity.errorDialog.dismiss();
                activity.loadPage();
                break;
            case 2:
                activity.noNetworkDialog.dismiss();
                // Dismiss runs first because loadPage, when still offline, stores and shows a new
                // noNetworkDialog; dismissing afterwards would close that new one instead.
                activity.loadPage();
                break;
            case 3:
                activity.progressDialog.dismiss();
                break;
        }
    }
}
