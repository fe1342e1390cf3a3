/*
 * Listens for USB broadcasts on the login/register screen. An attach sets
 * JdPayApplication.usbAttached and opens Home. A detach is only logged and changes no device
 * flags.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class LoginUsbReceiver extends BroadcastReceiver {
  final Login_Register_Activity activity;

  LoginUsbReceiver(Login_Register_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    System.out.println("BroadcastReceiver Event");
    // Any other action, or a null one, matches neither branch and does nothing.
    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
      JdPayApplication.usbAttached = true;
      Intent nextActivity = new Intent(activity, Home.class);
      activity.startActivity(nextActivity);
      System.out.println("BroadcastReceiver USB Connected");

    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED
        .equals(action)) {
      System.out.println("BroadcastReceiver USB Disconnected");
    }
  }
}
