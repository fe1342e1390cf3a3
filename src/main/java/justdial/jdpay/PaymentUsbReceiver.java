/*
 * Handles USB attach and detach broadcasts while payment_activity is open. It updates the shared
 * JdPayApplication flags first, then opens Home or shows a blocking disconnect alert that
 * PaymentUsbDialogListener answers.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentUsbReceiver
  extends BroadcastReceiver
{
  final payment_activity activity;
  
  PaymentUsbReceiver(payment_activity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    System.out.println("BroadcastReceiver Event");
    // The literal strings are the values of UsbManager's attach and detach action constants; any
    // other action is ignored.
    if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action))
    {
      JdPayApplication.usbAttached = true;
      JdPayApplication.setBiometricDeviceReady(false);
      Intent homeIntent = new Intent(this.activity, Home.class);
      this.activity.startActivity(homeIntent);
      System.out.println("BroadcastReceiver USB Connected");
    }
    else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action))
    {
      JdPayApplication.usbDetached = true;
      JdPayApplication.biometricConnected = false;
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage("Biometric device is disconnected.");
      builder.setTitle("PayApp");
      builder.setPositiveButton("OK", new PaymentUsbDialogListener(this));
      // Not cancelable, so the OK button and its listener are the only way past the alert.
      builder.setCancelable(false);
      builder.create().show();
      System.out.println("BroadcastReceiver USB Disconnected");
    }
  }
}
