/*
 * Ends the JsBridge's activity with RESULT_OK and returns the given string under the "result"
 * extra.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.Intent;

class ResultOkRunnable implements Runnable {
    final String result;
    final JsBridge bridge;

    ResultOkRunnable(JsBridge jsBridge, String resultValue)
    {
        bridge = jsBridge;
        result = resultValue;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        System.out.println("Kiran else catch");
        // Only in mode 1, where StoreTokenRunnable saves merchantHash, is a non-null hash added as
        // "merchant_hash".
        if (bridge.activity.mode == 1 && bridge.activity.merchantHash != null) {
            intent.putExtra("merchant_hash", bridge.activity.merchantHash);
        }
        bridge.activity.setResult(Activity.RESULT_OK, intent);
        bridge.activity.finish();
    }
}
