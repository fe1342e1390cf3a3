package justdial.jdpay;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaymentWebChromeClient
  extends WebChromeClient
{
  final payment_activity activity;
  
  PaymentWebChromeClient(payment_activity paramPayment_activity)
  {
    this.activity = paramPayment_activity;
  }
  
  @Override
  public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    return super.onJsAlert(paramWebView, paramString1, paramString2, paramJsResult);
  }
}
