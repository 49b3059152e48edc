/*
 * Connects a WebView to the host activity for browser-level events. Pop-up windows open in a new
 * WebView inside a dialog, and JavaScript alerts replace any open progress, no-network or error
 * dialog with a custom alert. Site permission requests are put to the user, full-screen video is
 * laid over the window's decor view, and file chooser requests are started from the activity.
 * Full-screen state lives in customView, customViewCallback and the two saved fields:
 * onShowCustomView fills them, and onHideCustomView restores the system UI flags and orientation
 * and clears them.
 */
package app.browser;

import dialogs.AlertDialogBuilder;
import compat.AlertParams;
import clicks.DialogDismissListener;
import util.ActivityUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.vipclub09.R;
import com.app.vipclub09.WebActivity;

public final class BrowserChromeClient extends WebChromeClient {

    /**
     * hostActivity serves every dialog, window, orientation and file-callback call here; activity
     * is used only to start the file chooser intent.
     */
    public final WebActivity hostActivity;
    public final WebActivity activity;

    /**
     * Most recent pop-up created by onCreateWindow, replaced on each new pop-up; onCloseWindow
     * hides whichever one is stored.
     */
    public WebView popupWebView;
    public View customView;
    public CustomViewCallback customViewCallback;
    /**
     * Decor-view system UI flags and requested orientation captured just before entering full
     * screen, so onHideCustomView can put them back exactly.
     */
    public int savedSystemUiVisibility;
    public int savedOrientation;

    public BrowserChromeClient(WebActivity hostActivity, WebActivity activity) {
        this.hostActivity = hostActivity;
        this.activity = activity;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        if (hostActivity != null) {
            // The poster bitmap is decoded from the splash drawable on each call; without a host
            // activity null is returned.
            return BitmapFactory.decodeResource(hostActivity.getApplicationContext().getResources(), R.drawable.ic_splash_foreground);
        }
        return null;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        popupWebView.setVisibility(View.GONE);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // The pop-up runs JavaScript, shares this chrome client so its own pop-ups, alerts and
        // full-screen requests are handled the same way, and gets a new BrowserWebViewClient for
        // its page loads.
        popupWebView = new WebView(hostActivity);
        popupWebView.getSettings().setJavaScriptEnabled(true);
        popupWebView.setWebChromeClient(this);
        popupWebView.setWebViewClient(new BrowserWebViewClient(hostActivity));

        // The pop-up WebView becomes the content of a dialog whose only button is Close.
        AlertDialogBuilder builder = new AlertDialogBuilder(view.getContext());
        AlertParams params = builder.params;
        params.customView = popupWebView;
        params.negativeButtonText = "Close";
        params.negativeButtonListener = new CloseDialogListener();

        builder.create().show();

        // Handing the new WebView back through the transport and sending the message lets WebView
        // load the requested window into it; returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onHideCustomView() {
        // Reverses onShowCustomView in order: remove the overlay, restore the saved flags and
        // orientation, then tell WebView the view is gone; it expects customViewCallback to have
        // been set by onShowCustomView.
        FrameLayout decorView = (FrameLayout) hostActivity.getWindow().getDecorView();
        decorView.removeView(customView);
        customView = null;
        hostActivity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        hostActivity.setRequestedOrientation(savedOrientation);
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Only while the activity is active: open progress, no-network and error dialogs are
        // dismissed first so the alert does not stack on top of them.
        if (ActivityUtils.isActive(hostActivity)) {
            Dialog progressDialog = hostActivity.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                hostActivity.progressDialog.dismiss();
            }
            if (hostActivity.noNetworkDialog != null && hostActivity.noNetworkDialog.isShowing()) {
                hostActivity.noNetworkDialog.dismiss();
            }
            if (hostActivity.errorDialog != null && hostActivity.errorDialog.isShowing()) {
                hostActivity.errorDialog.dismiss();
            }

            View dialogView = hostActivity.getLayoutInflater().inflate(R.layout.dialog_custom_alert, null);
            TextView txtMessage = dialogView.findViewById(R.id.tv_message);
            txtMessage.setText(message);
            AlertDialogBuilder dialog
                    = new AlertDialogBuilder(hostActivity, R.style.RoundedCornersDialog);
            dialog.params.customView = dialogView;
            // The alert is kept in the progressDialog field, so code that later dismisses
            // progressDialog also closes this alert.
            hostActivity.progressDialog = dialog.create();

            // Set button action
            dialogView.findViewById(R.id.btn_ok).setOnClickListener(
                    new DialogDismissListener(hostActivity, 3));
            // Show dialog
            hostActivity.progressDialog.show();
        }
        // The result is confirmed at once, even when no dialog was shown, so the page's script
        // continues without waiting for the OK button.
        result.confirm();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest PermissionRequest) {
        // An inactive activity gets an immediate deny; otherwise the dialog shows the origin and
        // then each requested resource on its own line.
        final String[] resources = PermissionRequest.getResources();
        if (!ActivityUtils.isActive(hostActivity)) {
            PermissionRequest.deny();
            return;
        }
        new AlertDialog.Builder(hostActivity)
                .setMessage(PermissionRequest.getOrigin() + "\n\n" + TextUtils.join("\n", resources))
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Allow grants every resource asked for; Deny and cancelling the dialog
                        // both deny the whole request.
                        PermissionRequest.grant(resources);
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        PermissionRequest.deny();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        PermissionRequest.deny();
                    }
                })
                .show();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // A show request while an overlay is already up ends the current full screen instead, and
        // the new view is not shown.
        if (customView != null) {
            onHideCustomView();
            return;
        }
        customView = view;
        customView.setBackgroundColor(Color.BLACK);
        // Saved before the flags and orientation are changed below, so the values restored later
        // are the pre-full-screen ones.
        savedSystemUiVisibility = hostActivity.getWindow().getDecorView().getSystemUiVisibility();
        savedOrientation = hostActivity.getRequestedOrientation();
        this.customViewCallback = customViewCallback;
        FrameLayout decorView = ((FrameLayout) hostActivity.getWindow().getDecorView());
        // The overlay fills the whole decor view, covering the activity's own layout.
        decorView.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // Full-screen video is forced to landscape until onHideCustomView restores
        // savedOrientation.
        hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A callback left from an earlier chooser is completed with null, closing that request
        // before the new one replaces it.
        if (hostActivity.fileChooserCallback != null) {
            hostActivity.fileChooserCallback.onReceiveValue(null);
        }
        hostActivity.fileChooserCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 1);
            return true;
        } catch (Exception e) {
            // If the intent cannot be started, the stored callback is cleared and false is
            // returned, so WebView treats the request as not handled.
            hostActivity.fileChooserCallback = null;
            Toast.makeText(hostActivity, "Cannot open file chooser", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
