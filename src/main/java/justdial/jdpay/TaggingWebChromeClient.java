package justdial.jdpay;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TaggingWebChromeClient
  extends WebChromeClient
{
  final tagging_wb_activity activity;
  
  TaggingWebChromeClient(tagging_wb_activity paramTagging_wb_activity)
  {
    this.activity = paramTagging_wb_activity;
  }
  
  @Override
  public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    return super.onJsAlert(paramWebView, paramString1, paramString2, paramJsResult);
  }
}
