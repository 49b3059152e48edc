/*
 * Hosts a WebView that loads the first configured link, with a drawer listing every configured
 * link, pull-to-refresh, and JavaScript that can call a PaymentBridge named "AndroidApp". loadPage
 * either loads the home URL or, when there is no network, shows the no-network dialog.
 * showErrorDialog and showNoNetworkDialog both dismiss any open dialog, hide the WebView and
 * progress bar and clear pageActive before showing their own dialog. onActivityResult sends a
 * payment status back to the page as JavaScript for request code 1001, and answers the pending
 * file chooser for request code 1. A granted permission for request code 2 resumes a pending image
 * save.
 */
package com.app.vipclub09;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackNavigationCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.browser.BrowserChromeClient;
import app.browser.BrowserWebViewClient;
import app.browser.ImageDownloadListener;
import app.browser.PaymentBridge;

import clicks.DialogDismissListener;
import clicks.DrawerItemClickListener;

import com.app.vipclub09.utils.MyApplication;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import compat.AlertParams;

import dialogs.AlertDialogBuilder;

import java.util.ArrayList;

import links.LinkAdapter;
import links.LinkItem;

import refresh.RefreshListener;

import tasks.ActivityTask;

import viewsupport.InsetsHandler;

public class WebActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set true by the constructor and by loadPage, and false whenever either show method runs.
     */
    public boolean pageActive;
    /**
     * URL of the first LinkItem in the configured links; set in onCreate and loaded again by each
     * loadPage call.
     */
    public String homeUrl;

    public LinearProgressIndicator progressIndicator;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;

    /**
     * Answered with the parsed chooser result when request code 1 returns, then reset to null so
     * the same callback is not answered twice.
     */
    public ValueCallback fileChooserCallback;
    public ImageDownloadListener downloadListener;
    public BrowserChromeClient chromeClient;

    /**
     * Image data waiting for permission. It is saved and cleared once request code 2 is granted,
     * and kept when the permission is denied.
     */
    public String pendingUrl;

    /**
     * Both show methods dismiss these three dialogs before creating a new one.
     */
    public AppCompatDialog progressDialog;
    public AppCompatDialog noNetworkDialog;
    public AppCompatDialog errorDialog;
    /**
     * Holds the same list object as MyApplication.config.links, not a copy. It must contain at
     * least one LinkItem, because onCreate reads get(0).
     */
    public ArrayList historyItems;


    public WebActivity() {
        this.pageActive = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 expects a payment_status extra, as returnPaymentStatus in PaymentActivity sets
        // it. Any result other than RESULT_OK with data becomes "failed".
        if (requestCode == 1001) {
            String status = "failed";
            if (resultCode == RESULT_OK && data != null) {
                status = data.getStringExtra("payment_status");
            }

            if (webView != null) {
                // Escape the status so it stays inside the single-quoted JavaScript string
                String safeStatus = status.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "");
                String jsCall = "javascript:onPaymentResult('" + safeStatus + "')";

                // The script is posted to the WebView's message queue through ActivityTask rather
                // than loaded inside this callback.
                webView.post(new ActivityTask(this, jsCall, 3));
            }
        } else if (requestCode == 1) {
            if (fileChooserCallback != null) {
                // parseResult gives null when the pick did not end with RESULT_OK or has no data,
                // and that null is still passed on.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                fileChooserCallback.onReceiveValue(results);
                fileChooserCallback = null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_browser);

        View rootView = findViewById(R.id.drawerLayout);
        InsetsHandler insetsHandler = new InsetsHandler(9);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsHandler);

        // The drawer list and the home URL both come from this one configured list.
        historyItems = MyApplication.config.links;
        homeUrl = ((LinkItem) historyItems.get(0)).url;

        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        RecyclerView recyclerView = findViewById(R.id.historyRecyclerView);
        FrameLayout progressBar = findViewById(R.id.progress);

        View logoAnimation = findViewById(R.id.logo);
        Animation dotAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        logoAnimation.startAnimation(dotAnimation);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Each drawer row gets a DrawerItemClickListener that holds this activity and the drawer
        // layout.
        recyclerView.setAdapter(new LinkAdapter(this, historyItems, new DrawerItemClickListener(this, drawerLayout)));

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressIndicator = findViewById(R.id.progress_indicator);

        webView = findViewById(R.id.webView);

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.primaryColor));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        webView.requestFocus();
        // The page reaches native code through JavaScript and the bridge below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Mixed content is refused, so an HTTPS page cannot load HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Third-party cookies are accepted for this WebView, not globally.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        PaymentBridge bridge = new PaymentBridge();
        // The activity is set on the bridge before it is exposed, so methods called from the page
        // can reach this activity.
        bridge.activity = this;
        webView.addJavascriptInterface(bridge, "AndroidApp");

        chromeClient = new BrowserChromeClient(this, this);
        // Kept in a field because onRequestPermissionsResult later resumes its base64 image save.
        downloadListener = new ImageDownloadListener(this, this);
        BrowserWebViewClient client = new BrowserWebViewClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        // The page loads only after the clients and the download listener are attached, so the
        // first load already goes through them.
        loadPage();

        getOnBackPressedDispatcher().addCallback(this, new BackNavigationCallback(this, 2));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it.
        webView.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2) {
            // An empty grantResults array counts as denied, and pendingUrl is then kept.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();

                if (pendingUrl != null) {
                    downloadListener.saveBase64Image(pendingUrl);
                    pendingUrl = null;
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    public final void loadPage() {
        // Stopping the current load and clearing history first makes each reload start back
        // navigation again from the home page.
        webView.stopLoading();
        webView.clearHistory();
        pageActive = true;

        WebView webViewObj = webView;
        if (webViewObj != null) {
            webViewObj.setVisibility(View.VISIBLE);
        }

        // The URL is loaded only when the check passes; otherwise the user gets the retry dialog.
        if (BrowserWebViewClient.checkNetworkConnected(this, false)) {
            webView.loadUrl(homeUrl);
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * The response code arrives as text. "500" gets a fixed message and its own layout, and any
     * other code is itself shown as the message; for example, "404" shows the text 404 in the
     * generic error layout.
     */
    public final void showErrorDialog(String responseCode) {
        Dialog progressDialogObj = progressDialog;
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialog.dismiss();
        }

        Dialog noNetworkDialogObj = noNetworkDialog;
        if (noNetworkDialogObj != null && noNetworkDialogObj.isShowing()) {
            noNetworkDialog.dismiss();
        }

        Dialog errorDialogObj = errorDialog;
        if (errorDialogObj != null && errorDialogObj.isShowing()) {
            errorDialog.dismiss();
        }

        WebView webViewObj = webView;
        if (webViewObj != null) {
            webViewObj.setVisibility(View.GONE);
        }

        LinearProgressIndicator progressIndicatorObj = progressIndicator;
        if (progressIndicatorObj != null) {
            progressIndicatorObj.setVisibility(View.GONE);
        }

        // swipeRefresh is used without a null check, so this must only run after onCreate has set
        // it.
        swipeRefresh.setRefreshing(false);
        pageActive = false;

        if (responseCode.equals("500")) {
            View errorView = getLayoutInflater().inflate(R.layout.error_500, null);
            TextView errorMessageText = errorView.findViewById(R.id.error_message_textview);
            Button refreshPage = errorView.findViewById(R.id.refresh_page_button);

            String errorMessage = "Failed to load App, please try other App";
            errorMessageText.setText(errorMessage);

            AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialogStyle);
            AlertParams params = builder.params;
            params.customView = errorView;

            // Kept in the field so the next show call can dismiss it.
            errorDialog = builder.create();
            // The 500 dialog's button gets listener code 0 and the generic one code 1, while the
            // no-network retry button uses 2.
            refreshPage.setOnClickListener(new DialogDismissListener(this, DEFAULT_VALUE));
            errorDialog.show();
            return; // Exit early if it's a 500 error
        }

        View errorView = getLayoutInflater().inflate(R.layout.error, null);
        TextView errorText = errorView.findViewById(R.id.error_message_textview);
        errorText.setText(responseCode);

        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialogStyle);
        AlertParams params = builder.params;
        params.customView = errorView;

        errorDialog = builder.create();
        View refreshPage = errorView.findViewById(R.id.refresh_page_button);
        refreshPage.setOnClickListener(new DialogDismissListener(this, 1));
        errorDialog.show();
    }

    /**
     * Performs the same teardown as showErrorDialog and then shows the no-network layout with a
     * retry button.
     */
    public final void showNoNetworkDialog() {
        Dialog progressDialogObj = progressDialog;
        if (progressDialogObj != null && progressDialogObj.isShowing()) {
            progressDialog.dismiss();
        }

        Dialog noNetworkDialogObj = noNetworkDialog;
        if (noNetworkDialogObj != null && noNetworkDialogObj.isShowing()) {
            noNetworkDialog.dismiss();
        }

        Dialog errorDialogObj = errorDialog;
        if (errorDialogObj != null && errorDialogObj.isShowing()) {
            errorDialog.dismiss();
        }

        WebView webViewObj = webView;
        if (webViewObj != null) {
            webViewObj.setVisibility(View.GONE);
        }

        LinearProgressIndicator progressIndicatorObj = progressIndicator;
        if (progressIndicatorObj != null) {
            progressIndicatorObj.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);
        pageActive = false;

        View errorView = getLayoutInflater().inflate(R.layout.error_no_network, null);
        View refreshPage = errorView.findViewById(R.id.retry_button);

        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialogStyle);
        AlertParams params = builder.params;
        params.customView = errorView;

        // Stored so that a later showErrorDialog or showNoNetworkDialog call dismisses it before
        // showing another.
        noNetworkDialog = builder.create();
        refreshPage.setOnClickListener(new DialogDismissListener(this, 2));
        noNetworkDialog.show();
    }
}
