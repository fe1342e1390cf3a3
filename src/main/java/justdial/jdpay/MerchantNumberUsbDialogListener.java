/*
 * OK handler for MerchantNumberUsbReceiver's disconnect dialog: it opens
 * User_Merchant_Select_Activity from the receiver's activity, ignoring which button fired.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class MerchantNumberUsbDialogListener implements DialogInterface.OnClickListener {
	final MerchantNumberUsbReceiver receiver;

	MerchantNumberUsbDialogListener(MerchantNumberUsbReceiver usbReceiver) {
		receiver = usbReceiver;
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(receiver.activity,
				User_Merchant_Select_Activity.class);

		receiver.activity.startActivity(intent);
	}
}
