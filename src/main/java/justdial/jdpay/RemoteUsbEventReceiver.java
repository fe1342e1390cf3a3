/*
 * Handles USB attach and detach broadcasts for a Success_Remote_Activity. On attach it sets
 * JdPayApplication.usbAttached, marks the biometric device not ready and opens Home. On detach it
 * sets usbDetached, clears biometricConnected and shows a disconnect dialog whose OK button opens
 * merchant selection. Any other action is ignored.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemoteUsbEventReceiver extends BroadcastReceiver {
    final Success_Remote_Activity activity;

    RemoteUsbEventReceiver(Success_Remote_Activity successRemoteActivity)
    {
        super();
        activity = successRemoteActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        System.out.println("BroadcastReceiver Event");
        if("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action))
        {
            JdPayApplication.usbAttached = true;
            // A newly attached device always starts out not ready.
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
            builder.setPositiveButton("OK", new RemoteMerchantSelectClickListener(this));
            // Back presses and outside taps cannot close the dialog, so OK is the only way out.
            builder.setCancelable(false);
            builder.create().show();
            System.out.println("BroadcastReceiver USB Disconnected");
        }
    }
}
