/*
 * Handles page loading for the app's WebViews. It toggles the refresh spinner, progress indicator
 * and WebView visibility around loads, retries a failed main-frame load once before showing an
 * error or no-network dialog, and routes links to external apps, media players or the WebView
 * itself. Routing uses two comma-separated string resources read once in the constructor.
 * retryCount belongs to the client, not to a URL, so one retry budget is shared by every load it
 * handles.
 */
package app.browser;

import util.ActivityUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.vipclub09.R;
import com.app.vipclub09.WebActivity;

public final class BrowserWebViewClient extends WebViewClient {
    public final WebActivity activity;
    public final String[] externalUrls;
    public final String[] passthroughUrls;
    /**
     * 0 allows one reload of a failed URL; at 1 the next error is reported instead and the count
     * goes back to 0.
     */
    public int retryCount = 0;

    public BrowserWebViewClient(WebActivity activity) {
        this.activity = activity;
        // Only external entries have spaces stripped: for "a.com, b.com" externalUrls is
        // ["a.com","b.com"], while passthroughUrls keeps " b.com" with its leading space.
        passthroughUrls = activity.getString(R.string.passthroughUrls).split(",");
        externalUrls  = activity.getString(R.string.externalUrls).replaceAll(" ", "").split(",");
    }

    /**
     * Connected means an active network reporting Wi-Fi, cellular or Ethernet transport; no
     * manager, no active network, no capabilities or any other transport gives false, and with
     * showDialog set that shows the no-network dialog.
     */
    public static boolean checkNetworkConnected(WebActivity activity, boolean showDialog) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                if (caps != null &&
                        (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                         caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                         caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                    connected = true;
                }
            }
        }

        if (!connected && showDialog) {
            activity.showNoNetworkDialog();
        }
        return connected;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.swipeRefresh.setRefreshing(false);
        if (activity.progressIndicator != null) {
            activity.progressIndicator.setVisibility(View.GONE);
        }

        // The WebView is shown again only when the activity's pageActive flag is set.
        if (activity.webView != null && activity.pageActive) {
            activity.webView.setVisibility(View.VISIBLE);
        }
        // Flushing writes the cookie store to persistent storage after each finished page.
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (ActivityUtils.isActive(activity) && activity.progressIndicator != null) {
            activity.progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Sub-resource failures are ignored; main-frame errors go to the four-argument overload,
        // which holds the retry logic.
        if (webResourceRequest.isForMainFrame()) {
            onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(),
                    webResourceRequest.getUrl().toString());
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                          WebResourceResponse webResourceResponse) {
      // Only status 500 for the page itself hides the page and shows the error dialog. Other HTTP
      // errors, and errors of sub-resources, leave the page visible.
      if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() == 500) {
          activity.swipeRefresh.setRefreshing(false);
          if (activity.webView != null) {
              activity.webView.setVisibility(View.GONE);
          }
          activity.showErrorDialog("500");
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any SSL error cancels the load, so pages with certificate errors are not displayed.
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // ORB-blocked errors are ignored and do not count toward retries. Example: the first
        // failure finds retryCount 0, sets it to 1 and reloads failingUrl; if that fails too,
        // retryCount returns to 0 and the error is reported.
        if (!description.equals("net::ERR_BLOCKED_BY_ORB")) {
            if (retryCount < 1) {
                retryCount++;
                webView.loadUrl(failingUrl);
            } else {
                retryCount = 0;
                if (checkNetworkConnected(activity, false)) {
                    activity.swipeRefresh.setRefreshing(false);
                    if (!description.contains("ERR_BLOCKED_BY_ORB")) {
                        if (activity.webView != null) {
                            activity.webView.setVisibility(View.GONE);
                        }
                        activity.showErrorDialog(description);
                    }

                } else if (ActivityUtils.isActive(activity)) {
                    // Reached only when no usable network was found; the call repeats the check
                    // with showDialog true to show the no-network dialog.
                    checkNetworkConnected(activity, true);
                }
            }
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Matching is by substring anywhere in the URL. Routing order: a passthrough match skips
        // the external check; an external match opens ACTION_VIEW; then .mp4, .avi or .flv go to a
        // video player and .mp3 or .wav to an audio player; anything else uses the default, which
        // lets the WebView load it.
        boolean passthrough = false;
        for (String passthroughUrl : passthroughUrls) {
            if (url.contains(passthroughUrl)) {
                passthrough = true;
                break;
            }
        }

        // Passthrough URLs skip the external-app check but still get the media handling below
        boolean external = false;
        if (!passthrough) {
            for (String value : externalUrls) {
                if (url.contains(value)) {
                    external = true;
                    break;
                }
            }
        }

        if (external) {
            try {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                if (url.startsWith("intent://")) {
                    String fallbackUrl = url.replace("intent://", "http://");
                    webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                } else {
                    Toast.makeText(activity, "No app found to complete this action!", Toast.LENGTH_LONG).show();
                }
            }
            // true in every external case, even after a failed launch, so the WebView never loads
            // these URLs itself.
            return true;
        } else if (url.endsWith(".mp4") || url.endsWith(".avi") || url.endsWith(".flv")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // All three video extensions are sent as video/mp4, and both audio extensions
                // below as audio/mp3.
                intent.setDataAndType(Uri.parse(url), "video/mp4");
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "No app found to complete this action!", Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (!url.endsWith(".mp3") && !url.endsWith(".wav")) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "audio/mp3");
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "No app found to complete this action!", Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }
}
