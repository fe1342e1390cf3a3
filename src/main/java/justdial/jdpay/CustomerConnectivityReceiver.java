/*
 * Keeps Customer_pay_option_Activity's connected state in step with the system's connectivity
 * broadcasts by calling setConnected after each CONNECTIVITY_CHANGE.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Broadcast Receiver to listen to connectivity events
class CustomerConnectivityReceiver extends BroadcastReceiver {
    final Customer_pay_option_Activity activity;

    CustomerConnectivityReceiver(Customer_pay_option_Activity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        System.out.println("BroadcastReceiver Event");
        String action = intent.getAction();
        // A kind of 0 is treated as no connection; any other value counts as connected.
        int connectionKind = NetworkType.getConnectionKind(context);
        // Other actions are ignored. The else below binds to the inner test, so it runs only for
        // connectivity changes.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
            // show the alert dialog when internet is disconnected
            if(connectionKind == 0) {
                // A lost connection is not reported when the receiving context's class is exactly
                // Home.
                if (context.getClass() != Home.class) {
                    activity.setConnected(false);
                }
            } else{
                activity.setConnected(true);
            }
    }
}
