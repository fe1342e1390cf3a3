/*
 * Turns USB attach and detach broadcasts into navigation for Contactinfo_Activity, updating
 * JdPayApplication's device flags on the way. An attach sends the user to Home; a detach shows a
 * dialog whose only exit is OK. Other actions change nothing.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class ContactUsbReceiver extends BroadcastReceiver {
    final Contactinfo_Activity activity;

    ContactUsbReceiver(final Contactinfo_Activity activity) {

        super();

        this.activity = activity;

    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("BroadcastReceiver Event");
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // These flags are set here and never cleared by this receiver; an attach also marks
            // the biometric device not ready.
            JdPayApplication.usbAttached = true;
            JdPayApplication.setBiometricDeviceReady(false);
            Intent homeIntent = new Intent(activity, Home.class);
            activity.startActivity(homeIntent);
            System.out.println("BroadcastReceiver USB Connected");
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            JdPayApplication.usbDetached = true;
            JdPayApplication.biometricConnected = false;
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);
            builder.setMessage("Biometric device is disconnected.");
            builder.setTitle("JDPay");
            builder.setPositiveButton("OK", new ReturnToMerchantListener(this));
            // Not cancelable, so the back key and outside touches can't dismiss it;
            // ReturnToMerchantListener handles the OK press.
            builder.setCancelable(false);
            builder.create().show();
            System.out.println("BroadcastReceiver USB Disconnected");
        }
    }

}
