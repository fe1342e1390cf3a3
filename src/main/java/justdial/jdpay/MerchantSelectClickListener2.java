package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class MerchantSelectClickListener2
  implements DialogInterface.OnClickListener
{
  final UsbReceiver4 receiver;
  
  MerchantSelectClickListener2(UsbReceiver4 paramUsbReceiver4)
  {
    this.receiver = paramUsbReceiver4;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent intent = new Intent(this.receiver.activity, User_Merchant_Select_Activity.class);
    this.receiver.activity.startActivity(intent);
  }
}
