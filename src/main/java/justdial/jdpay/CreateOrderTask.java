/*
 * Builds a payment order request from the activity and JdPayApplication state, then sends it
 * URL-encoded as one query parameter. It stores the returned order id through JdPayApplication. On
 * the UI thread it then starts OrderStatusPollTask or shows a failure message. requestInProgress
 * on the activity carries the outcome from the background step to startPolling, and it is set true
 * only after the order id has been stored.
 */
package justdial.jdpay;

import android.os.AsyncTask;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderTask
  extends AsyncTask
{
  final payment_activity activity;
  JSONObject orderResult = null;
  
  CreateOrderTask(payment_activity activity)
  {
    this.activity = activity;
  }
  
  protected Void createOrder(Void... params)
  {
    try
    {
      // The pax fields on the activity are cleared for every order, and the request also sends the
      // pax values as empty strings.
      this.activity.paxId = "";
      this.activity.paxEmail = "";
      this.activity.paxMobile = "";
      this.activity.paxRelation = "";
      this.activity.paxName = "";
      JSONObject request = new JSONObject();
      JSONObject pax = new JSONObject();
      JSONObject product = new JSONObject();
      JSONArray productList = new JSONArray();
      JSONObject sender = new JSONObject();
      JSONObject results = new JSONObject();
      // This inner catch swallows build errors, so the request goes out with whatever was added
      // before the failure.
      try
      {
        sender.put("senders_mobile", this.activity.senderMobile);
        sender.put("senders_email", this.activity.senderEmail);
        sender.put("senders_name", JdPayApplication.customerName);
        results.put("sender", sender);
        product.put("product_id", "");
        product.put("product_name", "");
        // The price is the total minus the tip, computed in BigDecimal from the doubles' decimal
        // forms. A total of 0.3 and a tip of 0.1 give 0.2, where plain double subtraction gives
        // 0.19999999999999998.
        product.put("price", BigDecimal.valueOf(JdPayApplication.getTotalAmount()).subtract(BigDecimal.valueOf(JdPayApplication.getTipAmount())).doubleValue());
        product.put("quantity", 1);
        productList.put(product);
        results.put("product_det", productList);
        pax.put("pax_id", "");
        pax.put("pax_name", "");
        pax.put("pax_mobile", "");
        pax.put("pax_email", "");
        pax.put("pax_relation", "");
        results.put("pax", pax);
        results.put("final_price", this.activity.finalPrice);
        results.put("msg", "");
        results.put("docid", JdPayApplication.getMerchantDocId());
        results.put("billno", JdPayApplication.getBillNumber());
        results.put("tipamount", JdPayApplication.getTipAmount());
        results.put("tagging", this.activity.tagging);
        results.put("jduid", JdPayApplication.customerJduid);
        results.put("company_name", this.activity.companyName);
        results.put("source", 1);
        request.put("results", results);
      }
      catch (JSONException e) {}
      // If the response lacks results or orderid, the JSONException skips the next line, so
      // requestInProgress is not set here.
      JdPayApplication.setPaymentOrderId(JdPayApplication.fetchJson("https://payments.example/biopay_api/biopay/pgrdr?params=" + URLEncoder.encode(request.toString(), "UTF-8")).getJSONObject("results").getString("orderid"));
      this.activity.requestInProgress = true;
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
  
  protected void startPolling(Void result)
  {
    if (this.activity.requestInProgress) {
      // The activity is passed for both constructor arguments. A new task is needed each time
      // because an AsyncTask instance can execute only once.
      new OrderStatusPollTask(this.activity, this.activity).execute(new Void[0]);
    } else {
      this.activity.showMessageAndAuthenticate(this.activity.getString(R.string.Payment_failure_exception));
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return createOrder();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    startPolling((Void)result);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
