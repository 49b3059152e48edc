package com.app.vipclub09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.browser.PaymentBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The page starts a payment, a UPI app pays, and the status reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private WebActivity web;
    /**
     * Kept so that a result can later be delivered against the same intent WebActivity asked with.
     */
    private ShadowActivity.IntentForResult paymentRequest;
    private PaymentActivity payment;

    @Before
    public void startPaymentFromPage() {
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The object WebActivity registered under the name AndroidApp, which is what the page's
        // JavaScript calls.
        PaymentBridge bridge = (PaymentBridge) shadowOf(web.webView).getJavascriptInterface("AndroidApp");
        bridge.startPayment("250", "shop@upi", "M42");
        // Robolectric only records a started activity, so the request is read back here and its
        // intent is used to build PaymentActivity by hand.
        paymentRequest = shadowOf(web).getNextStartedActivityForResult();
        payment = Robolectric.buildActivity(PaymentActivity.class, paymentRequest.intent).setup().get();
    }

    /** Ends the payment screen's result in WebActivity, as Android hands it back. */
    private String pageScriptAfterPaymentEnds() {
        ShadowActivity ended = shadowOf(payment);
        // Checks that the screen has finished, so the code and intent read next are the ones it
        // ended with.
        assertTrue(payment.isFinishing());
        shadowOf(web).receiveResult(paymentRequest.intent, ended.getResultCode(), ended.getResultIntent());
        // Runs whatever WebActivity posted to the main thread while handling the result, so the
        // load is done before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    @Test
    public void pageStartsPaymentScreenShowingAmountAndMember() {
        assertEquals(1001, paymentRequest.requestCode);
        assertEquals(PaymentActivity.class.getName(), paymentRequest.intent.getComponent().getClassName());
        // The "250" passed to the bridge is shown with the rupee sign in front.
        assertEquals("₹250", ((TextView) payment.findViewById(R.id.rupee_text)).getText().toString());
        assertEquals("M42", ((TextView) payment.findViewById(R.id.member_id)).getText().toString());
    }

    @Test
    public void eachButtonSendsUpiPayToItsApp() {
        int[] buttons = {R.id.phonepe, R.id.paytm, R.id.googlepay};
        String[] packages = {"com.phonepe.app", "net.one97.paytm", "com.google.android.apps.nbu.paisa.user"};
        // All three buttons are clicked on one screen; each click leaves its own recorded request,
        // read back in order.
        for (int i = 0; i < buttons.length; i++) {
            payment.findViewById(buttons[i]).performClick();
            Intent pay = shadowOf(payment).getNextStartedActivityForResult().intent;
            assertEquals(packages[i], pay.getPackage());
            Uri uri = pay.getData();
            // Rebuilt from scheme and authority because the whole URI also carries the query.
            assertEquals("upi://pay", uri.getScheme() + "://" + uri.getAuthority());
            assertEquals("shop@upi", uri.getQueryParameter("pa"));
            assertEquals("250", uri.getQueryParameter("am"));
            assertEquals("INR", uri.getQueryParameter("cu"));
        }

        payment.findViewById(R.id.upiapps).performClick();
        Intent chooser = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(payment.getString(R.string.upiapps), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("shop@upi", any.getData().getQueryParameter("pa"));
    }

    @Test
    public void missingPaymentAppToasts() {
        // With this on, Robolectric throws ActivityNotFoundException for an intent no installed
        // activity resolves, and the screen is expected to turn that into the toast below.
        shadowOf(payment.getApplication()).checkActivities(true);
        payment.findViewById(R.id.phonepe).performClick();
        assertEquals("Payment app is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upiAppStatusReachesPage() {
        payment.findViewById(R.id.googlepay).performClick();
        Intent pay = shadowOf(payment).getNextStartedActivityForResult().intent;
        // The UPI app answers with a query-style string in the response extra; its Status value is
        // what reaches the page.
        shadowOf(payment).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=R9"));

        // A successful answer makes PaymentActivity end with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertEquals("javascript:onPaymentResult('SUCCESS')", pageScriptAfterPaymentEnds());
    }

    @Test
    public void upiAppWithoutResponseIsCancelled() {
        payment.findViewById(R.id.paytm).performClick();
        // A cancelled UPI app with no data gives 'cancelled', the same word as pressing Back.
        shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:onPaymentResult('cancelled')", pageScriptAfterPaymentEnds());
    }

    @Test
    public void backOnPaymentScreenIsCancelled() {
        // Back is reported as a cancel, not a failure.
        payment.onBackPressed();
        assertEquals("javascript:onPaymentResult('cancelled')", pageScriptAfterPaymentEnds());
    }

    @Test
    public void paymentScreenWithoutResultIsFailed() {
        // Delivers RESULT_CANCELED with no intent straight to WebActivity, without PaymentActivity
        // setting any result, which the page gets as 'failed' rather than 'cancelled'.
        shadowOf(web).receiveResult(paymentRequest.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onPaymentResult('failed')", shadowOf(web.webView).getLastLoadedUrl());
    }
}
