/*
 * Checks the web payment flow in two steps. payment_activity's page calls its HtmlViewer
 * JavaScript interface for card, stored card, net banking or one-touch payment, and each call
 * starts PaymentsActivity for a result with the gateway request form-encoded in the postData
 * extra. PaymentsActivity in turn exposes a bridge whose success, failure and hash callbacks
 * become its activity result. started() consumes the next started-for-result intent, so each
 * payment call is followed by exactly one started(), in the same order. The card intent is reused
 * across PaymentsActivity instances, and putExtra changes it in place, which fixes the order of
 * the cases in pageAnswersEndTheGatewayScreen.
 */
package justdial.jdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Its card_token equals the tok1 that cardPayment sends, so the case that keeps the hash on
     * the phone can look it up under tok1.
     */
    static final String HASH_JSON = "{\"card_token\":\"tok1\",\"merchant_hash\":\"h1\"}";

    payment_activity host;
    MyJavaScriptInterface page;

    @Before
    public void openPaymentPage() {
        JdPayApplication.paymentRedirect = true;
        host = Robolectric.buildActivity(payment_activity.class).setup().get();
        // The interface the page calls by name; the tests call it directly instead of running page
        // script.
        page = (MyJavaScriptInterface) shadowOf(host.webView).getJavascriptInterface("HtmlViewer");
    }

    /** The intent the launcher started, checked to open PaymentsActivity; its request as a URI to read fields from. */
    private Intent started() {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PaymentsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Uri request(Intent intent) {
        // The base URL is never contacted; it only lets Uri split postData into named query
        // parameters.
        return Uri.parse("https://gateway.example/?" + intent.getStringExtra("postData"));
    }

    /**
     * With isSaved "0" the request carries the full card number and store_card 1; with "1" it
     * carries the saved token and merchantHash and no card number, as the first test checks.
     */
    private Intent cardPayment(String isSaved, String merchantHash) {
        page.creditAndDebitCardPayment("7", "Asha Rao", "9876543210", "asha@mail.example", "ORD1", "TX1", "250.00", "Tea", "", "Street 1",
                "3", "", "4111111111111111", "ASHA RAO", "12", "2030", "123", "1", "tok1", isSaved, merchantHash);
        return started();
    }

    /**
     * The order fields that every way of paying must carry unchanged, whatever else the request
     * holds.
     */
    private void assertOrder(Uri request) {
        assertEquals("ORD1", request.getQueryParameter("merchant_order_id"));
        assertEquals("TX1", request.getQueryParameter("txnid"));
        assertEquals("250.00", request.getQueryParameter("amount"));
        assertEquals("Asha Rao", request.getQueryParameter("firstname"));
        assertEquals("9876543210", request.getQueryParameter("phone"));
        assertEquals("asha@mail.example", request.getQueryParameter("email"));
    }

    private static JsBridge bridge(PaymentsActivity activity) {
        // The object PaymentsActivity registers for the gateway page; its activity field must
        // point at the instance that registered it.
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("PayU");
    }

    @Test
    public void eachWayOfPayingOpensTheGatewayScreenWithItsRequest() {
        Uri card = request(cardPayment("0", ""));
        assertOrder(card);
        assertEquals("4111111111111111", card.getQueryParameter("card_number"));
        assertEquals("1", card.getQueryParameter("store_card"));
        assertEquals("tok1", card.getQueryParameter("card_token"));

        Uri stored = request(cardPayment("1", "h1"));
        assertOrder(stored);
        assertEquals("tok1", stored.getQueryParameter("card_token"));
        assertEquals("h1", stored.getQueryParameter("merchant_hash"));
        // A stored card is paid by token and hash only, so the number is left out of the request.
        assertNull(stored.getQueryParameter("card_number"));

        page.netBankingPayment("7", "Asha Rao", "9876543210", "asha@mail.example", "ORD1", "TX1", "250.00", "Tea", "", "Street 1", "3", "", "SBIB");
        Uri bank = request(started());
        assertOrder(bank);
        assertEquals("SBIB", bank.getQueryParameter("bank_code"));

        // One-touch is checked only for the shared order fields; no field specific to it is
        // asserted.
        page.OneTouch("7", "Asha Rao", "9876543210", "asha@mail.example", "ORD1", "TX1", "250.00", "Tea", "", "Street 1", "", "7", "Tea Shop", "ok");
        Intent oneTouch = started();
        assertOrder(request(oneTouch));

        PaymentsActivity gateway = Robolectric.buildActivity(PaymentsActivity.class, oneTouch).setup().get();
        // Building the gateway from the one-touch intent shows that the bridge is tied to that
        // very activity instance.
        assertEquals(gateway, bridge(gateway).activity);
    }

    @Test
    public void pageAnswersEndTheGatewayScreen() {
        Intent card = cardPayment("0", "");
        PaymentsActivity paid = Robolectric.buildActivity(PaymentsActivity.class, card).setup().get();
        // The hash is given before onSuccess, in the same order the gateway page's pay() function
        // uses, and the success result then carries it unchanged as merchant_hash.
        bridge(paid).onMerchantHashReceived(HASH_JSON);
        bridge(paid).onSuccess("paid");
        // Idling runs any work the callbacks posted to the main thread before the result is read.
        ShadowLooper.idleMainLooper();
        assertTrue(paid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("paid", shadowOf(paid).getResultIntent().getStringExtra("result"));
        assertEquals(HASH_JSON, shadowOf(paid).getResultIntent().getStringExtra("merchant_hash"));

        PaymentsActivity failed = Robolectric.buildActivity(PaymentsActivity.class, card).setup().get();
        // A failure ends the screen with RESULT_CANCELED and the page's text as result.
        bridge(failed).onFailure("declined");
        ShadowLooper.idleMainLooper();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals("declined", shadowOf(failed).getResultIntent().getStringExtra("result"));

        // putExtra changes the shared card intent, so this case must follow the two that use the
        // default mode. With mode 2, hash h1 is saved in the default preferences under its token
        // tok1, and the result carries no merchant_hash.
        PaymentsActivity onPhone = Robolectric.buildActivity(PaymentsActivity.class, card.putExtra("mode", 2)).setup().get();
        bridge(onPhone).onMerchantHashReceived(HASH_JSON);
        bridge(onPhone).onSuccess("paid");
        ShadowLooper.idleMainLooper();
        assertEquals("h1", PreferenceManager.getDefaultSharedPreferences(onPhone).getString("tok1", null));
        assertFalse(shadowOf(onPhone).getResultIntent().hasExtra("merchant_hash"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        PaymentsActivity gateway = Robolectric.buildActivity(PaymentsActivity.class, cardPayment("0", "")).setup().get();
        gateway.onBackPressed();
        // Back only shows a confirmation, and the negative button leaves the gateway open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(gateway.isFinishing());

        gateway.onBackPressed();
        // The positive button finishes the screen and sets exitRequested.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(gateway.isFinishing());
        assertTrue(gateway.exitRequested);
    }
}
