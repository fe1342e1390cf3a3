package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentStatusTask2
  extends AsyncTask
{
  final payment_activity activity;
  Context context;
  int maxAttempts = 2;
  int pollIntervalMs = 10000;
  // number of polls that fit into maxAttempts minutes
  int maxPolls = this.maxAttempts * 60000 / this.pollIntervalMs;
  JSONObject orderDetails = null;
  String paymentReceived = "";
  
  public PaymentStatusTask2(payment_activity paramPayment_activity, Context paramContext)
  {
    this.activity = paramPayment_activity;
    this.context = paramContext;
  }
  
  protected Void fetchOrderDetails(Void... paramVarArgs)
  {
    try
    {
      this.orderDetails = JdPayApplication.fetchJson("https://payments.example/biopay_api/biopay/fetchorderdet?orderid=" + JdPayApplication.getPaymentOrderId());
      this.paymentReceived = this.orderDetails.getJSONObject("payment").getString("payment_recieved");
      this.activity.lastOrderId = this.orderDetails.getJSONObject("payment").getString("payment_date");
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return null;
  }
  
  protected void handlePollResult(Void paramVoid)
  {
    if (this.paymentReceived.contains("0") || this.paymentReceived.length() == 0)
    {
      this.activity.attemptCount += 1;
      if (this.activity.attemptCount < this.activity.pendingCount)
      {
        Handler handler = new Handler();
        new Thread(new PollDelayRunnable(this, handler)).start();
      }
    }
    else if (this.paymentReceived.contains("1"))
    {
      String record = this.activity.lastOrderId + "*" + JdPayApplication.getPaymentOrderId() + "*" + this.activity.finalPrice + "*" + "success";
      this.activity.appendToFile(JdPayApplication.pendingOrderFile, record);
      this.activity.progressDialog.dismiss();
      this.activity.requestInProgress = false;
      Intent intent = new Intent(this.activity, Success_Activity.class);
      this.activity.startActivity(intent);
    }
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return fetchOrderDetails();
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    handlePollResult((Void)paramObject);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (!this.activity.usbDisconnected)
    {
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setMessage("Payment in progress.\nAmount: Rs." + this.activity.finalPrice + "\nMobile number: " + JdPayApplication.sessionId);
      this.activity.progressDialog.setCancelable(false);
      this.activity.progressDialog.setButton(-2, "Proceed to next transaction", new ProceedClickListener(this));
      this.activity.progressDialog.show();
      this.activity.pendingCount = this.maxPolls;
      this.activity.usbDisconnected = true;
    }
  }
}
