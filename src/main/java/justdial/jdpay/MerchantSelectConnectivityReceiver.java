/*
 * Feeds User_Merchant_Select_Activity's setConnected from the CONNECTIVITY_CHANGE action, matched
 * here as a literal string; other actions are ignored. A connection kind of 0 sets it disconnected
 * unless the delivering context is a Home instance, and any other kind sets it connected.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the activity's connected state on connectivity-change broadcasts.
 */
class MerchantSelectConnectivityReceiver
extends BroadcastReceiver
{
    final User_Merchant_Select_Activity activity;

    MerchantSelectConnectivityReceiver(User_Merchant_Select_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("BroadcastReceiver Event");
        // Computed before the action check, even for broadcasts that are then ignored.
        int connectionKind = NetworkType.getConnectionKind(context);
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (connectionKind == 0) {
                // With no connection and a Home context, the state is left as it is.
                if (context.getClass() != Home.class) {
                    this.activity.setConnected(false);
                    return;
                }
            } else {
                this.activity.setConnected(true);
            }
        }
    }
}
