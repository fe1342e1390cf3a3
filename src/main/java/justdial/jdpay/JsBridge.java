/*
 * Page script calls these methods on a WebView background thread, not the UI thread, so each one
 * only posts a runnable to the activity. Only public methods annotated @JavascriptInterface are
 * reachable from the page.
 */
package justdial.jdpay;

import android.webkit.JavascriptInterface;

/**
 * The gateway page's JavaScript object "PayU": hands the page's answers to PaymentsActivity on the UI thread.
 */
public class JsBridge {

    final PaymentsActivity activity;

    JsBridge(PaymentsActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSuccess(String result) {
        activity.runOnUiThread(new ResultOkRunnable(this, result));
    }

    @JavascriptInterface
    public void onFailure(String result) {
        activity.runOnUiThread(new ResultCancelRunnable(this, result));
    }

    @JavascriptInterface
    public void onMerchantHashReceived(String json) {
        activity.runOnUiThread(new StoreTokenRunnable(this, json));
    }
}
