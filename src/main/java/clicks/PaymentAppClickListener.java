/*
 * Reads upiId, amount and title from the PaymentActivity at click time, so values changed after
 * the listener is built still apply. Each click builds a fresh intent, either pinned to one
 * package or wrapped in a chooser, and starts it for request code 1; a missing app ends in a toast
 * instead of a crash.
 */
package clicks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.app.vipclub09.PaymentActivity;

/**
 * Sends a upi://pay request to the chosen payment app. Indices 0 to 2 name one app each; 3 lets the
 * user choose any UPI app.
 */
public final class PaymentAppClickListener implements View.OnClickListener {
    /**
     * Indexed by index for values 0 to 2; index 3 never reaches it, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PACKAGES = {"com.phonepe.app", "net.one97.paytm", "com.google.android.apps.nbu.paisa.user"};

    public final PaymentActivity activity;
    public final int index;

    public PaymentAppClickListener(PaymentActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // appendQueryParameter percent-encodes each value, so a UPI id such as name@bank goes out
        // as pa=name%40bank.
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", activity.upiId)
                .appendQueryParameter("am", activity.amount)
                .appendQueryParameter("cu", "INR")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (index == 3) {
            intent = Intent.createChooser(intent, activity.title);
        } else {
            intent.setPackage(PACKAGES[index]);
        }
        try {
            // PaymentActivity.onActivityResult reads the payment app's answer.
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Payment app is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
