/*
 * Payment screen that shows the amount and member id taken from its launching Intent. It offers
 * four buttons, each handing this host and a different index to a PaymentAppClickListener. The
 * chosen app's reply comes back through onActivityResult, whose Status field goes to
 * returnPaymentStatus, which ends the screen with that status as its result. Back presses are
 * handled by a BackNavigationCallback.
 */
package com.app.vipclub09;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.BackNavigationCallback;

import clicks.PaymentAppClickListener;

import host.PaymentHost;

import viewsupport.InsetsHandler;

public class PaymentActivity extends AppCompatActivity implements PaymentHost {
    /**
     * Index given to the first button's listener; the other three buttons use 1, 2 and 3.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the "upi" extra in onCreate; it is null before that or when the extra is absent.
     */
    public String upiId;
    public String title;
    public String amount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_payment);

        View rootView = findViewById(R.id.content);
        InsetsHandler insetsHandler = new InsetsHandler(8);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsHandler);

        Intent intent = getIntent();
        upiId = intent.getStringExtra("upi");
        title = getString(R.string.upiapps);
        amount = intent.getStringExtra("amount");
        String memberId = intent.getStringExtra("memberId");

        TextView amountText = findViewById(R.id.rupee_text);
        TextView memberIdText = findViewById(R.id.member_id);
        // A missing "amount" extra is shown as "₹null", because string concatenation renders null
        // that way.
        amountText.setText("₹" + amount);
        memberIdText.setText(memberId);

        findViewById(R.id.phonepe).setOnClickListener(new PaymentAppClickListener(this, DEFAULT_VALUE));
        findViewById(R.id.paytm).setOnClickListener(new PaymentAppClickListener(this, 1));
        findViewById(R.id.googlepay).setOnClickListener(new PaymentAppClickListener(this, 2));
        findViewById(R.id.upiapps).setOnClickListener(new PaymentAppClickListener(this, 3));

        getOnBackPressedDispatcher().addCallback(this, new BackNavigationCallback(this, 1));
    }

    /**
     * The payment app answers with a "response" extra such as
     * "txnId=..&responseCode=00&Status=SUCCESS&txnRef=..". Its Status value is returned, or
     * "cancelled" when there is none.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String status = "cancelled";
        String response = data != null ? data.getStringExtra("response") : null;
        if (response != null) {
            for (String field : response.split("&")) {
                // The limit of 2 keeps any further '=' inside the value. A field without '='
                // yields one element and is skipped, and a later Status field overrides an earlier
                // one.
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("Status")) {
                    status = pair[1];
                }
            }
        }
        returnPaymentStatus(status);
    }

    /**
     * WebActivity reads "payment_status" only when it gets RESULT_OK together with data, and
     * reports "failed" otherwise.
     */
    public final void returnPaymentStatus(String status) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("payment_status", status);
        // RESULT_OK is sent even for "cancelled", so the caller tells outcomes apart only by the
        // status text.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
