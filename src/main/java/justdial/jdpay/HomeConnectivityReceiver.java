/*
 * Reacts to connectivity broadcasts by telling Home to dismiss its dialog and reload. Any
 * connection passes true; losing all connections passes false, but only when the receiving context
 * is not exactly Home.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class HomeConnectivityReceiver extends BroadcastReceiver {
	final Home home;

	HomeConnectivityReceiver(Home home) {
		this.home = home;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("BroadcastReceiver Event");
		int cType = NetworkType.getConnectionKind(context);
		
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if(cType == NetworkType.TYPE_NONE){
				// This compares exact classes, so a subclass of Home still counts as not Home.
				if(!(context.getClass() == Home.class)){
					home.dismissDialogAndReload(false);
				}
			} else {
				home.dismissDialogAndReload(true);
			}
		}
	}
}
