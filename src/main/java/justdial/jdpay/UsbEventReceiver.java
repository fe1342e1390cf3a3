/*
 * Handles USB attach and detach broadcasts for a Success_Activity. Attaching sets usbAttached,
 * marks the biometric device not ready and opens Home. Detaching sets usbDetached, clears
 * biometricConnected and shows a disconnect dialog whose OK button leads to merchant selection.
 * Other actions do nothing.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UsbEventReceiver extends BroadcastReceiver {
    final Success_Activity activity;

    UsbEventReceiver(Success_Activity successActivity)
    {
        super();
        activity = successActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        System.out.println("BroadcastReceiver Event");
        if("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action))
        {
            JdPayApplication.usbAttached = true;
            // Every attach resets readiness, so a reconnected device is treated as new.
            JdPayApplication.setBiometricDeviceReady(false);
            Intent homeIntent = new Intent(activity, Home.class);
            activity.startActivity(homeIntent);
            System.out.println("BroadcastReceiver USB Connected");
        }  else if("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action))
        {
            JdPayApplication.usbDetached = true;
            JdPayApplication.biometricConnected = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Biometric device is disconnected.");
            builder.setTitle("JDPay");
            builder.setPositiveButton("OK", new MerchantSelectClickListener(this));
            // Non-cancelable, so the user must press OK to leave the dialog.
            builder.setCancelable(false);
            builder.create().show();
            System.out.println("BroadcastReceiver USB Disconnected");
        }
    }
}
