/*
 * OK handler for the detach alert that PaymentUsbReceiver shows; it reaches the payment_activity
 * through the receiver's field and starts User_Merchant_Select_Activity from it.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentUsbDialogListener
  implements DialogInterface.OnClickListener
{
  final PaymentUsbReceiver receiver;
  
  PaymentUsbDialogListener(PaymentUsbReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.receiver.activity, User_Merchant_Select_Activity.class);
    this.receiver.activity.startActivity(intent);
  }
}
