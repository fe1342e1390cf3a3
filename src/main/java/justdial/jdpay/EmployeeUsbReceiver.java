/*
 * Handles USB attach and detach broadcasts for Employee_options_Activity, matching the actions
 * through the UsbManager constants. An attach sets usbAttached, clears biometric readiness and
 * opens Home. A detach clears biometricConnected and shows a dialog that cannot be cancelled; its
 * OK, through EmployeeUsbDialogListener, restarts the employee options screen. Attach and detach
 * write different JdPayApplication flags, so neither path undoes the other.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

//Broadcast Receiver to listen to USB Attached or Detached events
class EmployeeUsbReceiver extends BroadcastReceiver {
    final Employee_options_Activity activity;

    EmployeeUsbReceiver(Employee_options_Activity activity) {
        this.activity = activity;


    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("BroadcastReceiver Event");
        // if USB attached
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            JdPayApplication.usbAttached = true;
            // Cleared on every attach, so a device that was just plugged in is not treated as
            // ready.
            JdPayApplication.setBiometricDeviceReady(false);
            //open the home screen
            Intent homeIntent = new Intent(activity, Home.class);
            activity.startActivity(homeIntent);
            System.out.println("BroadcastReceiver USB Connected");
        }
        // if usb detached
        else
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                JdPayApplication.biometricConnected = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Biometric device is disconnected. Please connect the device.");
                builder.setTitle("JDPay");
                builder.setPositiveButton("OK",
                        new EmployeeUsbDialogListener(this));
                // With no cancel path, OK and the restart it triggers are the only way out of the
                // dialog.
                builder.setCancelable(false);
                builder.create().show();
                System.out.println("BroadcastReceiver USB Disconnected");
            }
    }
}
