package justdial.jdpay;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the order's payable amount in the background, then shows it on the UI thread.
 */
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
            // The order id is appended unencoded to the query string.
            JSONObject jsonobject = JdPayApplication.fetchJson((new StringBuilder()).append("https://transactions.payments.example/biopay_api/biopay/fetchorderdet?orderid=").append(activity.orderId).toString());
            // On an IO or JSON failure the error is only logged. payableAmount then keeps whatever
            // value it held before.
            activity.payableAmount = jsonobject.getJSONObject("payment").getString("payable_amount");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    protected void showPaymentSuccess(Void result)
    {
        // Runs in onPostExecute even after a failed fetch. StringBuilder prints a null amount as
        // "null".
        activity.amountView.setText((new StringBuilder()).append("Payment of Rs. ").append(activity.payableAmount).append(" is received successfully").toString());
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
