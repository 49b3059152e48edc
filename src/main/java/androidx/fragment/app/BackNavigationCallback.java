/*
 * Handles the system Back press for two screens, chosen by the constructor's tag: tag 1 reports a
 * cancelled payment through PaymentHost, and tag 2 walks back through the WebView's history before
 * finishing. Any other tag ignores the press.
 */
package androidx.fragment.app;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.app.vipclub09.WebActivity;

import host.PaymentHost;

/**
 * The app's Back handling. Tag 1: the payment screen ends as cancelled. Tag 2: the browser goes
 * back in its history, or finishes when there is none.
 */
public final class BackNavigationCallback extends OnBackPressedCallback {
    public final AppCompatActivity activity;
    public final int tag;

    public BackNavigationCallback(AppCompatActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void handleOnBackPressed() {
        // Each tag casts the activity, so it must be a PaymentHost for tag 1 and a WebActivity for
        // tag 2, or a ClassCastException follows.
        switch (tag) {
            case 1:
                ((PaymentHost) activity).returnPaymentStatus("cancelled");
                break;
            case 2:
                WebView webView = ((WebActivity) activity).webView;
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
                break;
        }
    }
}
