/*
 * Fetches the payable amount for the current order in the background, then shows a
 * payment-received message. fetchOrderAmount reads activity.orderId and writes
 * activity.payableAmount. showPaymentSuccess, called from onPostExecute, reads that field into
 * amountView.
 */
package justdial.jdpay;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class FetchPaymentAmountTask extends AsyncTask {
    final Success_Remote_Activity activity;

    FetchPaymentAmountTask(Success_Remote_Activity successRemoteActivity)
    {
        super();
        activity = successRemoteActivity;
    }

    protected Void fetchOrderAmount(Void... params)
    {
        try {
            // The order id is appended to the query string without encoding.
            JSONObject json = JdPayApplication.fetchJson("https://transactions.payments.example/biopay_api/biopay/fetchorderdet?orderid=" + activity.orderId);
            // Reads payment.payable_amount; a missing key throws JSONException, and payableAmount
            // keeps its earlier value.
            activity.payableAmount = json.getJSONObject("payment").getString("payable_amount");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Returns null in every case; failures are only printed.
        return null;
    }

    protected void showPaymentSuccess(Void result)
    {
        // Runs in onPostExecute even after a failed fetch. A null amount is shown as "null".
        activity.amountView.setText("Payment of Rs. " + activity.payableAmount + " is received successfully");
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return fetchOrderAmount();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showPaymentSuccess((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
