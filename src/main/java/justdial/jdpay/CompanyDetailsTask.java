package justdial.jdpay;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CompanyDetailsTask
  extends AsyncTask
{
  JSONObject companyDetails;
  String errorCode;
  final payment_activity activity;
  
  CompanyDetailsTask(payment_activity paramPayment_activity)
  {
    this.activity = paramPayment_activity;
  }
  
  protected Void fetchCompanyDetails(Void... paramVarArgs)
  {
    try
    {
      this.companyDetails = JdPayApplication.fetchJson("https://web.example/jdpay/payment/getCompanyDetailsFromMobileNumber?mobile=" + this.activity.senderMobile);
      this.errorCode = this.companyDetails.getJSONObject("error").getString("code");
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
  
  @TargetApi(19)
  protected void openPaymentPage(Void paramVoid)
  {
    String str;
    if ("0".equals(this.errorCode)) {
      str = "https://web.example/jdpay/payment?mobile=" + this.activity.senderMobile + "&source=1&jdpay=1&jdpayversion=" + JdPayApplication.appVersion;
    } else {
      str = "https://web.example/jdpay/payment/merchant_mobile_company_search_qr?mobile=" + this.activity.senderMobile + "&source=1&jdpay=1&jdpayversion=" + JdPayApplication.appVersion;
    }
    this.activity.webView.loadUrl(str);
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return fetchCompanyDetails();
  }
  
  @Override
  @TargetApi(19)
  protected void onPostExecute(Object paramObject)
  {
    openPaymentPage((Void)paramObject);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
