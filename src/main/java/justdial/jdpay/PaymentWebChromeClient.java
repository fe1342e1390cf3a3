/*
 * Gives the payment WebView default JavaScript alert handling. onJsAlert only delegates to
 * WebChromeClient, and the activity reference is stored but never read here.
 */
package justdial.jdpay;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaymentWebChromeClient
  extends WebChromeClient
{
  final payment_activity activity;
  
  PaymentWebChromeClient(payment_activity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    return super.onJsAlert(view, url, message, result);
  }
}
