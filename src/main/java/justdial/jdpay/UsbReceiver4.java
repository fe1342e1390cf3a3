package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UsbReceiver4
  extends BroadcastReceiver
{
  final payment_activity activity;
  
  UsbReceiver4(payment_activity paramPayment_activity)
  {
    this.activity = paramPayment_activity;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    System.out.println("BroadcastReceiver Event");
    if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(str))
    {
      JdPayApplication.usbAttached = true;
      JdPayApplication.setBiometricDeviceReady(false);
      Intent intent = new Intent(this.activity, Home.class);
      this.activity.startActivity(intent);
      System.out.println("BroadcastReceiver USB Connected");
    }
    else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(str))
    {
      JdPayApplication.usbDetached = true;
      JdPayApplication.biometricConnected = false;
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage("Biometric device is disconnected.");
      builder.setTitle("PayApp");
      builder.setPositiveButton("OK", new MerchantSelectClickListener2(this));
      builder.setCancelable(false);
      builder.create().show();
      System.out.println("BroadcastReceiver USB Disconnected");
    }
  }
}
