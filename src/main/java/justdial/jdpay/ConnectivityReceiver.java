/*
 * On a connectivity-change broadcast, it gets the current connection kind from NetworkType and
 * checks whether there is no connection while the receiving context is a Home instance.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = NetworkType.getConnectionKind(context);
		String action = intent.getAction();

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (status == NetworkType.TYPE_NONE && (context.getClass() == Home.class)) {
			}
		}

	}

}
