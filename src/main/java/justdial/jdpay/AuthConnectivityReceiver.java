/*
 * Reacts to connectivity broadcasts by telling mobileAuthentication, through showNetworkDialog,
 * whether a network is available; broadcasts with other actions are ignored.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class AuthConnectivityReceiver extends BroadcastReceiver {
    final mobileAuthentication authActivity;

    AuthConnectivityReceiver(mobileAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // show alert when network settings change
        System.out.println("BroadcastReceiver Event");

        // Queried for every broadcast, before the action is checked.
        int status = NetworkType.getConnectionKind(context);

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            if (status == NetworkType.TYPE_NONE) {
                // With no network, the call is skipped when the delivering context is a Home
                // instance, so that case changes nothing.
                if (context.getClass() != Home.class) {
                    authActivity.showNetworkDialog(false);
                }
            } else {
                authActivity.showNetworkDialog(true);
            }
        }
    }
}
