/*
 * Reacts to USB device broadcasts for the bank-info screen. On attach, it marks the device as
 * attached but not ready and opens Home. On detach, it clears the biometric-connected flag and
 * shows a non-cancelable alert whose only button is handled by MerchantSelectListener.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class UsbAttachReceiver extends BroadcastReceiver {
    final BankInfo_Activity activity;

    UsbAttachReceiver(BankInfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        System.out.println("BroadcastReceiver Event");
        // Action checks are null-safe because the constant is on the left of equals.
        if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
        {
            JdPayApplication.usbAttached = true;
            // A newly attached device is marked not ready, so code reading that state waits until
            // something sets it ready again.
            JdPayApplication.setBiometricDeviceReady(false);
            Intent homeIntent = new Intent(activity, Home.class);
            activity.startActivity(homeIntent);
            System.out.println("BroadcastReceiver USB Connected");
        } else
        if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
        {
            JdPayApplication.usbDetached = true;
            JdPayApplication.biometricConnected = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Biometric device is disconnected.");
            builder.setTitle("JDPay");
            builder.setPositiveButton("OK", new MerchantSelectListener(this));
            // Not cancelable, so the alert can only be closed with OK, which runs
            // MerchantSelectListener.
            builder.setCancelable(false);
            builder.create().show();
            System.out.println("BroadcastReceiver USB Disconnected");
        }
    }
}
