package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Broadcast Receiver to listen to USB Attached or Detached events
class EnterAmountUsbReceiver extends BroadcastReceiver {
    final EnterAmount_Activity activity;

    EnterAmountUsbReceiver(EnterAmount_Activity activity) {
        this.activity = activity;


    }

    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        System.out.println("BroadcastReceiver Event");
        // if USB attached
        if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(s)) {
            JdPayApplication.usbAttached = true;
            JdPayApplication.setBiometricDeviceReady(false);
            //open the home screen
            Intent intent1 = new Intent(activity, Home.class);
            activity.startActivity(intent1);
            System.out.println("BroadcastReceiver USB Connected");
        }
        // if usb detached
        else

            if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(s)) {
                JdPayApplication.usbDetached = true;
                JdPayApplication.biometricConnected = false;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Biometric device is disconnected.");
                builder1.setTitle("JDPay");
                builder1.setPositiveButton("OK",
                        new EnterAmountUsbDialogListener(this));
                builder1.setCancelable(false);
                builder1.create().show();
                System.out.println("BroadcastReceiver USB Disconnected");
            }
    }
}
