/*
 * Robolectric tests for WebActivity's handling of failed loads and for what its chrome client
 * shows. Network state is switched through the ConnectivityManager shadow, client callbacks are
 * called by hand with built requests and errors, and dialog buttons are clicked by view id.
 * Together they fix when a failed load is retried, ignored, or turned into the error or no-network
 * dialog, what each dialog button loads, and how alerts, popups, permission prompts and fullscreen
 * video are shown and undone. Work queued on the main looper is idled before its effects are
 * checked.
 */
package com.app.vipclub09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.browser.BrowserChromeClient;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/** The no-network and error dialogs, and what the page's chrome client shows. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private WebActivity activity;
    private ShadowWebView webView;
    private WebViewClient client;
    private BrowserChromeClient chrome;
    private ShadowConnectivityManager network;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        webView = shadowOf(activity.webView);
        client = webView.getWebViewClient();
        chrome = (BrowserChromeClient) webView.getWebChromeClient();
        // Lets each test set or clear the active network that loadPage checks.
        network = shadowOf(activity.getSystemService(ConnectivityManager.class));
    }

    private static void click(Dialog dialog, int id) {
        // Dialog.findViewById finds views only once the dialog's layout exists, so the dialog must
        // already have been shown.
        dialog.findViewById(id).performClick();
    }

    /** A request that answers only getUrl and isForMainFrame, which the client reads. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // The handler returns mainFrame for every method but getUrl, so only boolean methods such
        // as isForMainFrame may be called; a method returning a String or a Map would fail with a
        // ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.error_message_textview)).getText().toString();
    }

    @Test
    public void offlineShowsNoNetworkDialogWhoseRetryLoadsAgain() {
        network.setActiveNetworkInfo(null);
        // With no active network, loadPage shows the no-network dialog and hides the WebView
        // instead of loading.
        activity.loadPage();
        Dialog first = activity.noNetworkDialog;
        assertTrue(first.isShowing());
        assertEquals(View.GONE, activity.webView.getVisibility());

        click(first, R.id.retry_button);
        assertFalse(first.isShowing());
        // The retry still found no network, so a new dialog replaced the old one in the field
        // instead of the old one being shown again.
        assertNotSame(first, activity.noNetworkDialog);
        assertTrue(activity.noNetworkDialog.isShowing());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Changing homeUrl between clicks shows that retry loads whatever homeUrl holds at click
        // time.
        activity.homeUrl = "https://example.com/help";
        click(activity.noNetworkDialog, R.id.retry_button);
        assertFalse(activity.noNetworkDialog.isShowing());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals("https://example.com/help", webView.getLastLoadedUrl());
    }

    @Test
    public void loadErrorRetriesOnceThenShowsErrorDialogWhoseRefreshReloads() {
        // The form of onReceivedError with a description and URL: the first failure of a URL
        // reloads that same URL and shows no dialog.
        client.onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/x");
        assertEquals("https://example.com/x", webView.getLastLoadedUrl());
        assertNull(activity.errorDialog);

        // A second failure of the same URL stops retrying and shows the error dialog, with the
        // description as its message.
        client.onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/x");
        assertTrue(activity.errorDialog.isShowing());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", text(activity.errorDialog));

        click(activity.errorDialog, R.id.refresh_page_button);
        assertFalse(activity.errorDialog.isShowing());
        // Refresh loads homeUrl, still the first link, not the URL that failed.
        assertEquals("https://example.com/", webView.getLastLoadedUrl());
    }

    @Test
    public void subResourceErrorsLeaveThePageButMainFrameErrorsRetry() {
        // An anonymous WebResourceError that supplies just a code and a description.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // For a page, two failures in a row would bring up the dialog; for sub-resources, nothing
        // is reloaded or shown.
        for (int i = 0; i < 2; i++) {
            client.onReceivedError(activity.webView, request("https://example.com/a.png", false), error);
        }
        client.onReceivedHttpError(activity.webView, request("https://example.com/a.js", false),
                new WebResourceResponse("text/html", "utf-8", 500, "Internal Server Error", null, null));
        assertNull(activity.errorDialog);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals("https://example.com/", webView.getLastLoadedUrl());

        // The same error on the main frame reloads that request's URL, as in the first retry of a
        // page error.
        client.onReceivedError(activity.webView, request("https://example.com/x", true), error);
        assertEquals("https://example.com/x", webView.getLastLoadedUrl());
    }

    @Test
    public void orbErrorsAreIgnoredAndOfflineErrorsShowNoNetworkDialog() {
        for (int i = 0; i < 2; i++) {
            // Errors described as ERR_BLOCKED_BY_ORB are dropped even when repeated: no reload and
            // no dialog.
            client.onReceivedError(activity.webView, -1, "net::ERR_BLOCKED_BY_ORB", "https://cdn.example.com/a.js");
        }
        assertNull(activity.errorDialog);
        assertEquals("https://example.com/", webView.getLastLoadedUrl());

        network.setActiveNetworkInfo(null);
        // Offline, the same double failure leads to the no-network dialog instead of the error
        // dialog.
        for (int i = 0; i < 2; i++) {
            client.onReceivedError(activity.webView, -2, "net::ERR_INTERNET_DISCONNECTED", "https://example.com/");
        }
        assertNull(activity.errorDialog);
        assertTrue(activity.noNetworkDialog.isShowing());
    }

    @Test
    public void http500ShowsItsDialogWhoseRefreshReloadsAndSslErrorCancels() {
        client.onReceivedHttpError(activity.webView, request("https://example.com/", true),
                new WebResourceResponse("text/html", "utf-8", 500, "Internal Server Error", null, null));
        // One main-frame HTTP 500 is enough to show the dialog, with a fixed message instead of
        // the server's reason phrase.
        assertEquals("Failed to load App, please try other App", text(activity.errorDialog));
        activity.homeUrl = "https://example.com/account";
        click(activity.errorDialog, R.id.refresh_page_button);
        assertFalse(activity.errorDialog.isShowing());
        assertEquals("https://example.com/account", webView.getLastLoadedUrl());

        boolean[] cancelled = {false};
        // The SslError argument is null, so the client has to cancel without reading it.
        client.onReceivedSslError(activity.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void jsAlertShowsMessageAndOkDismissesIt() {
        boolean[] confirmed = {false};
        // The receiver records the JsResult outcome; the alert is confirmed before OK is pressed,
        // so the page does not wait on the dialog.
        chrome.onJsAlert(activity.webView, "https://example.com/", "Saved", new JsResult(result -> confirmed[0] = result.getResult()));

        assertTrue(confirmed[0]);
        assertTrue(activity.progressDialog.isShowing());
        assertEquals("Saved", ((TextView) activity.progressDialog.findViewById(R.id.tv_message)).getText().toString());
        // OK closes the alert, which lives in the progressDialog field.
        click(activity.progressDialog, R.id.btn_ok);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void popupWindowShowsNewWebViewInDialogWithClose() {
        // onCreateWindow hands the new WebView back through the WebViewTransport in the message,
        // so the message needs a handler and the transport as its obj.
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        resultMsg.obj = transport;

        assertTrue(chrome.onCreateWindow(activity.webView, false, true, resultMsg));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(chrome.popupWebView, transport.getWebView());
        assertSame(chrome.popupWebView, shadowOf(popup).getView());
        assertEquals("Close", popup.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog button's click arrives as a main-looper message, so the looper is idled
        // before checking that the popup closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void permissionRequestIsGrantedOnAllowAndDeniedOnCancel() {
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        String[][] granted = {null};
        int[] denied = {0};
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://example.com/");
            }

            public String[] getResources() {
                return asked;
            }

            public void grant(String[] resources) {
                granted[0] = resources;
            }

            public void deny() {
                denied[0]++;
            }
        };

        chrome.onPermissionRequest(request);
        // Allow passes the very array from getResources to grant, which the identity check
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, granted[0]);

        chrome.onPermissionRequest(request);
        // Cancelling the dialog, as Back or a tap outside would, denies exactly once; idling runs
        // the cancel message.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, denied[0]);
    }

    @Test
    public void fullscreenVideoCoversDecorUntilHiddenAndPosterIsSplash() {
        View video = new View(activity);
        boolean[] hidden = {false};
        int orientation = activity.getRequestedOrientation();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // The custom view is added straight to the decor view so it covers the whole window, and
        // the requested orientation becomes 0.
        assertSame(decor, video.getParent());
        assertEquals(0, activity.getRequestedOrientation());

        // Hiding removes the view, calls the callback given to onShowCustomView, and restores the
        // orientation saved on show.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(orientation, activity.getRequestedOrientation());
        // getDefaultVideoPoster returns a bitmap, not null.
        assertNotNull(chrome.getDefaultVideoPoster());
    }
}
