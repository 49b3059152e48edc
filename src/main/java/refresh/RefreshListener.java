/*
 * Calls reload on the WebView, so the page now shown is fetched again, not homeUrl; the spinner
 * stays on until a page finishes.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.vipclub09.WebActivity;

/**
 * Pull to refresh reloads the page; BrowserWebViewClient.onPageFinished stops the spinner.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebActivity activity;

    public RefreshListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.webView.reload();
    }
}
