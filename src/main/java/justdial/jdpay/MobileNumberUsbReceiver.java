/*
 * Reacts to USB attach and detach broadcasts while the customer mobile-number screen is active. An
 * attach sets usbAttached, marks the biometric device as not ready and sends the user back to
 * Home. A detach sets usbDetached, clears biometricConnected and shows an alert that cannot be
 * cancelled; its OK button, through MobileNumberDialogListener, returns to merchant selection.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class MobileNumberUsbReceiver extends BroadcastReceiver {
  final Mobile_Number_of_Customer_Activity activity;

  MobileNumberUsbReceiver(Mobile_Number_of_Customer_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    System.out.println("BroadcastReceiver Event");
    // Any other action, or a null one, fails both equals checks and is ignored.
    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
      JdPayApplication.usbAttached = true;
      JdPayApplication.setBiometricDeviceReady(false);
      Intent nextActivity = new Intent(activity, Home.class);
      activity.startActivity(nextActivity);
      System.out.println("BroadcastReceiver USB Connected");

    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
      JdPayApplication.usbDetached = true;
      JdPayApplication.biometricConnected = false;
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Biometric device is disconnected.").setTitle("JDPay");
      builder.setPositiveButton("OK", new MobileNumberDialogListener(this));
      // With cancel turned off, the alert can only be closed by OK, which always navigates away.
      builder.setCancelable(false);
      AlertDialog dialog = builder.create();
      dialog.show();
      System.out.println("BroadcastReceiver USB Disconnected");
    }
  }

}
