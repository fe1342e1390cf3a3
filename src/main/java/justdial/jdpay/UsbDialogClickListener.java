package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class UsbDialogClickListener implements DialogInterface.OnClickListener {
	final UsbReceiver receiver;

	UsbDialogClickListener(UsbReceiver usbReceiver) {
		receiver = usbReceiver;
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(receiver.activity,
				User_Merchant_Select_Activity.class);

		receiver.activity.startActivity(intent);
	}
}
