/*
 * Handles the OK button of LocationUsbReceiver's device-detached dialog by opening
 * User_Merchant_Select_Activity from that receiver's activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class LocationUsbDialogClickListener implements DialogInterface.OnClickListener {
	final LocationUsbReceiver receiver;

	LocationUsbDialogClickListener(LocationUsbReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(receiver.activity,User_Merchant_Select_Activity.class);
		receiver.activity.startActivity(intent);
	}
}
