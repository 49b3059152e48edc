/*
 * Exposes startPayment to page JavaScript and opens PaymentActivity with amount, upi and memberId
 * string extras under request code 1001; activity must be set before a page calls it.
 */
package app.browser;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.app.vipclub09.PaymentActivity;
import com.app.vipclub09.WebActivity;

public final class PaymentBridge {
    public WebActivity activity;

    @JavascriptInterface
    public void startPayment(String amount, String upiId, String refId) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("upi", upiId);
        intent.putExtra("memberId", refId);
        activity.startActivityForResult(intent, 1001);
    }
}
