/*
 * Maps the active network reported by ConnectivityManager to one of three codes: 1 for Wi-Fi, 2
 * for mobile data and 0 for none. Any other network type, such as ethernet, also gives 0.
 */
package justdial.jdpay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkType {

	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NONE = 0;

	public static int getConnectionType(Context context) {
		int result = TYPE_NONE;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null) {

			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				result = TYPE_WIFI;
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

				result = TYPE_MOBILE;
			}

		}

		return result;

	}

	/**
	 * Maps getConnectionType's result one to one onto the same codes, so both methods return the
	 * same value for any context.
	 */
	public static int getConnectionKind(Context context) {
		int status = TYPE_NONE;
		int connType = getConnectionType(context);

		if (connType == NetworkType.TYPE_WIFI) {
			status = TYPE_WIFI;
		} else if (connType == NetworkType.TYPE_MOBILE) {
			status = TYPE_MOBILE;
		} else if (connType == NetworkType.TYPE_NONE) {
			status = TYPE_NONE;
		}

		return status;
	}

}
