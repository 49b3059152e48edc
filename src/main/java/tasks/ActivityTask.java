/*
 * Captures the activity and URL when built; run reads the activity's webView field only then and
 * loads the URL into whichever WebView it holds at that moment.
 */
package tasks;

import com.app.vipclub09.WebActivity;

/**
 * Posted to the WebView to load a URL there later; tag 3 is the payment result's script.
 */
public final class ActivityTask implements Runnable {
    public final WebActivity activity;
    public final String url;
    public final int tag;

    public ActivityTask(WebActivity activity, String url, int tag) {
        this.activity = activity;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public final void run() {
        activity.webView.loadUrl(url);
    }
}
