/*
 * Turns the fields of one payment into a URL-encoded form body and starts PaymentsActivity for a
 * result with it. Each public start method fixes the pg value and its own extra name/value pairs,
 * then hands them to launch. launch writes pg first, then the shared order and customer fields,
 * then the extras, all through add. The calling activity gets the result under PAYMENT_REQUEST.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the gateway's payment request from what the payment page gives and opens PaymentsActivity with it.
 */
public class PayuPaymentLauncher {

    /**
     * Request code given to startActivityForResult; the caller's result for this flow arrives
     * tagged with it.
     */
    static final int PAYMENT_REQUEST = 100;

    Context context;
    /**
     * context only builds the Intent; activity is the one started for a result, so it is the one
     * that receives it.
     */
    Activity activity;

    public PayuPaymentLauncher(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void startOneTouchPayment(String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address, String discount_id, String staff_id2, String merchant_name, String sms_response, String clientKey) {
        // One-touch passes an empty address_id, so the form carries address_id= with no value.
        launch("ONETOUCH", staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, "", discount_id, clientKey,
                "staff_id2", staff_id2, "merchant_name", merchant_name, "sms_response", sms_response);
    }

    public void startCardPayment(String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address, String address_id, String discount_id, String clientKey, String card_number, String card_name, String expiry_month, String expiry_year, String secure_code, String store_card, String card_token) {
        launch("CC", staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, address_id, discount_id, clientKey,
                "card_number", card_number, "card_name", card_name, "expiry_month", expiry_month, "expiry_year", expiry_year, "secure_code", secure_code,
                "store_card", store_card, "card_token", card_token);
    }

    /**
     * Uses the same pg as startCardPayment and differs only by sending card_token and
     * merchant_hash in place of the card number fields.
     */
    public void startStoredCardPayment(String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address, String address_id, String discount_id, String clientKey, String card_token, String secure_code, String merchantHash) {
        launch("CC", staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, address_id, discount_id, clientKey,
                "card_token", card_token, "secure_code", secure_code, "merchant_hash", merchantHash);
    }

    public void startNetBankingPayment(String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address, String address_id, String discount_id, String bank_code, String clientKey) {
        // clientKey is passed ahead of bank_code here, although the parameter list has them the
        // other way round, because launch takes the key in its fixed slot.
        launch("NB", staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, address_id, discount_id, clientKey,
                "bank_code", bank_code);
    }

    private void launch(String pg, String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address, String address_id, String discount_id, String clientKey, String... extra) {
        // pg goes in unencoded; the callers only ever pass the fixed values ONETOUCH, CC and NB.
        StringBuilder postData = new StringBuilder("pg=" + pg);
        add(postData, "key", clientKey, "merchant_order_id", merchant_order_id, "txnid", transactionId, "amount", amount, "productinfo", product_info,
                "firstname", name, "email", email, "phone", mobile, "address1", user_address, "address_id", address_id, "staff_id", staff_id,
                "coupon_code", coupon_code, "discount_id", discount_id);
        // extra must hold name/value pairs, because an odd count makes add read past the end and
        // throw.
        add(postData, extra);
        Intent intent = new Intent(context, PaymentsActivity.class);
        intent.putExtra("postData", postData.toString());
        // The saved card's hash is kept by the payment page's server, so it goes back with the result.
        intent.putExtra("mode", 1);
        activity.startActivityForResult(intent, PAYMENT_REQUEST);
    }

    /**
     * Appends each pair as &name=value, encoding only the value as UTF-8 form data and turning
     * null into an empty value, so the name is still sent. For example, firstname Mohan Sharma
     * becomes &firstname=Mohan+Sharma, and a null coupon_code becomes &coupon_code=.
     */
    private static void add(StringBuilder postData, String... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                postData.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached; if it were, the pairs
            // after the one being encoded would be left out.
            e.printStackTrace();
        }
    }
}
