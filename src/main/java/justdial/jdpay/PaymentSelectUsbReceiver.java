/*
 * Reacts to USB attach and detach broadcasts for Payment_family_reg_select_Activity. An attach
 * sends the user to Home, and a detach shows a blocking alert whose OK opens
 * User_Merchant_Select_Activity.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;

/**
 * Handles USB attach and detach while the payment type screen is open, updating the shared flags in
 * JdPayApplication before navigating or alerting.
 */
class PaymentSelectUsbReceiver extends BroadcastReceiver {
	final Payment_family_reg_select_Activity activity;

	PaymentSelectUsbReceiver(Payment_family_reg_select_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
			JdPayApplication.usbAttached = true;
			// A newly attached device starts out as not ready, and this receiver never sets it
			// ready.
			JdPayApplication.setBiometricDeviceReady(false);
			activity.startActivity(new Intent(activity,Home.class));
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
			JdPayApplication.usbDetached = true;
			JdPayApplication.biometricConnected = false;
			// The builder takes the activity rather than the broadcast context, because an alert
			// needs an activity window.
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setMessage("Biometric device is disconnected.");
			builder.setTitle(R.string.app_name);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(activity,User_Merchant_Select_Activity.class));
				}
			});
			// Because it is not cancelable, back or an outside tap cannot dismiss it, so OK is the
			// only way on.
			builder.setCancelable(false);
			builder.create().show();
		}
	}
}
