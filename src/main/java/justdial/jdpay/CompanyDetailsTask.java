/*
 * Looks up company details for the sender's mobile number in the background. It then loads one of
 * two payment pages into the activity's WebView, chosen by the error code the lookup returned.
 * Only senderMobile and webView on the activity are used.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CompanyDetailsTask
  extends AsyncTask
{
  JSONObject companyDetails;
  String errorCode;
  final payment_activity activity;
  
  CompanyDetailsTask(payment_activity activity)
  {
    this.activity = activity;
  }
  
  protected Void fetchCompanyDetails(Void... params)
  {
    try
    {
      this.companyDetails = JdPayApplication.fetchJson("https://web.example/jdpay/payment/getCompanyDetailsFromMobileNumber?mobile=" + this.activity.senderMobile);
      // If the request or the parse fails, errorCode stays null because it is never assigned.
      this.errorCode = this.companyDetails.getJSONObject("error").getString("code");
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
  
  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void openPaymentPage(Void result)
  {
    String url;
    // Calling equals on the literal also handles a null errorCode. A failed lookup therefore loads
    // the company search page, the same as any non-"0" code.
    if ("0".equals(this.errorCode)) {
      url = "https://web.example/jdpay/payment?mobile=" + this.activity.senderMobile + "&source=1&jdpay=1&jdpayversion=" + JdPayApplication.appVersion;
    } else {
      url = "https://web.example/jdpay/payment/merchant_mobile_company_search_qr?mobile=" + this.activity.senderMobile + "&source=1&jdpay=1&jdpayversion=" + JdPayApplication.appVersion;
    }
    this.activity.webView.loadUrl(url);
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return fetchCompanyDetails();
  }
  
  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void onPostExecute(Object result)
  {
    openPaymentPage((Void)result);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
