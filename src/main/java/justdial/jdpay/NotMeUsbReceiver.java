/*
 * Handles USB broadcasts for mobileAuthentication_notme. An attach sets usbAttached, marks the
 * biometric device not ready and opens Home. A detach sets usbDetached, clears biometricConnected
 * and shows a disconnect dialog. Broadcasts with other actions change nothing.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class NotMeUsbReceiver extends BroadcastReceiver {
    final mobileAuthentication_notme authActivity;

    NotMeUsbReceiver(mobileAuthentication_notme authActivity) {
        this.authActivity = authActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("BroadcastReceiver Event");

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            JdPayApplication.usbAttached = true;
            JdPayApplication.setBiometricDeviceReady(false);
            // create an Intent to take you to the home screen
            Intent homeIntent = new Intent(authActivity, Home.class);
            // launch the activity
            authActivity.startActivity(homeIntent);

            System.out.println("BroadcastReceiver USB Connected");
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            JdPayApplication.usbDetached = true;
            JdPayApplication.biometricConnected = false;

            // alert that the device was disconnected
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(authActivity);
            alertDialogBuilder.setMessage("Biometric device is disconnected.");
            alertDialogBuilder.setTitle("JDPay");
            alertDialogBuilder.setPositiveButton("OK",
                    new NotMeClickListener(this));
            // Not cancelable, so the back key and outside touches leave it open;
            // NotMeClickListener, built with this receiver, handles OK.
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            System.out.println("BroadcastReceiver USB Disconnected");
        }
    }
}
