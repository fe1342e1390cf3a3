/*
 * Handles USB broadcasts for Mobile_Number_of_Merchant_Activity. An attach sets usbAttached, marks
 * the biometric device not ready and opens Home. A detach sets usbDetached, clears
 * biometricConnected and shows a dialog. Other actions are ignored.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class MerchantNumberUsbReceiver extends BroadcastReceiver {
	final Mobile_Number_of_Merchant_Activity activity;

	MerchantNumberUsbReceiver(Mobile_Number_of_Merchant_Activity activity) {
		super();
		this.activity = activity;

	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("BroadcastReceiver Event");
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

			JdPayApplication.usbAttached = true;

			JdPayApplication.setBiometricDeviceReady(false);
			Intent i = new Intent(activity, Home.class);
			activity.startActivity(i);
			System.out.println("BroadcastReceiver USB Connected");

		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			JdPayApplication.usbDetached = true;
			JdPayApplication.biometricConnected = false;
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					activity);

			dialog.setMessage("Biometric device is disconnected.");
			dialog.setTitle("JDPay");

			dialog.setPositiveButton("OK", new MerchantNumberUsbDialogListener(MerchantNumberUsbReceiver.this));

			// With cancelling turned off, only OK closes it, through
			// MerchantNumberUsbDialogListener, which opens merchant selection.
			dialog.setCancelable(false);

			dialog.create().show();
			System.out.println("BroadcastReceiver USB Disconnected");
		}

	}
	
	
}
