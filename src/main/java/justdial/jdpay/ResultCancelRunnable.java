/*
 * Ends the JsBridge's activity with RESULT_CANCELED and returns the given string under the
 * "result" extra.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.Intent;

class ResultCancelRunnable implements Runnable {
    final String result;
    final JsBridge bridge;

    ResultCancelRunnable(JsBridge jsBridge, String resultValue)
    {
        bridge = jsBridge;
        result = resultValue;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        bridge.activity.setResult(Activity.RESULT_CANCELED, intent);
        bridge.activity.finish();
    }
}
