/*
 * Forwards connectivity changes to Employee_options_Activity.setConnected. It marks the activity
 * disconnected when NetworkType reports TYPE_NONE and connected for any other kind.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Broadcast Receiver to listen to connectivity events
class EmployeeConnectivityReceiver extends BroadcastReceiver {
    final Employee_options_Activity activity;

    EmployeeConnectivityReceiver(Employee_options_Activity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        System.out.println("BroadcastReceiver Event");
        // show the alert dialog when internet is disconnected
        String action = intent.getAction();
        int connectionKind = NetworkType.getConnectionKind(context);
        // Only CONNECTIVITY_CHANGE is handled. The else binds to the inner test, so other actions
        // change nothing.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
            if(connectionKind == NetworkType.TYPE_NONE) {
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
