/*
 * Polls the order status for JdPayApplication.getPaymentOrderId() while payment_activity waits for
 * a payment. The first run shows a non-cancelable progress dialog and sets the poll budget in
 * activity.pendingCount. Each run fetches once; onPostExecute then either records a success and
 * opens Success_Activity, or counts a pending attempt and schedules another poll through
 * PollDelayRunnable. The attempt count and the dialog live on the activity, so they carry over
 * between task instances.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class OrderStatusPollTask
  extends AsyncTask
{
  final payment_activity activity;
  Context context;
  int maxWaitMinutes = 2;
  int pollIntervalMs = 10000;
  // number of polls that fit into maxWaitMinutes minutes
  int maxPolls = this.maxWaitMinutes * 60000 / this.pollIntervalMs;
  JSONObject orderDetails = null;
  String paymentReceived = "";
  
  public OrderStatusPollTask(payment_activity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }
  
  protected Void fetchOrderDetails(Void... params)
  {
    try
    {
      this.orderDetails = JdPayApplication.fetchJson("https://payments.example/biopay_api/biopay/fetchorderdet?orderid=" + JdPayApplication.getPaymentOrderId());
      this.paymentReceived = this.orderDetails.getJSONObject("payment").getString("payment_recieved");
      this.activity.paymentDate = this.orderDetails.getJSONObject("payment").getString("payment_date");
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
  
  protected void handlePollResult(Void result)
  {
    // An empty value, left when the fetch or parse fails, counts as pending too.
    if (this.paymentReceived.contains("0") || this.paymentReceived.length() == 0)
    {
      this.activity.attemptCount += 1;
      // With pendingCount at 12, the 12th pending result raises attemptCount to 12, and no further
      // poll is scheduled.
      if (this.activity.attemptCount < this.activity.pendingCount)
      {
        // Created in onPostExecute, which runs on the UI thread, so this Handler is tied to the
        // main looper.
        Handler handler = new Handler();
        new Thread(new PollDelayRunnable(this, handler)).start();
      }
    }
    else if (this.paymentReceived.contains("1"))
    {
      // One record per success, in the form date*orderId*price*success, appended to
      // pendingOrderFile.
      String record = this.activity.paymentDate + "*" + JdPayApplication.getPaymentOrderId() + "*" + this.activity.finalPrice + "*" + "success";
      this.activity.appendToFile(JdPayApplication.pendingOrderFile, record);
      this.activity.progressDialog.dismiss();
      this.activity.requestInProgress = false;
      Intent intent = new Intent(this.activity, Success_Activity.class);
      this.activity.startActivity(intent);
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return fetchOrderDetails();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    handlePollResult((Void)result);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // pollDialogShown makes later polls reuse the dialog and leave pendingCount unchanged.
    if (!this.activity.pollDialogShown)
    {
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setMessage("Payment in progress.\nAmount: Rs." + this.activity.finalPrice + "\nMobile number: " + JdPayApplication.customerMobile);
      this.activity.progressDialog.setCancelable(false);
      this.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Proceed to next transaction", new ProceedClickListener(this));
      this.activity.progressDialog.show();
      this.activity.pendingCount = this.maxPolls;
      this.activity.pollDialogShown = true;
    }
  }
}
