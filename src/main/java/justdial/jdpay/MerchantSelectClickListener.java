/*
 * OK-button handler for UsbEventReceiver's disconnect dialog: each click starts
 * User_Merchant_Select_Activity from the receiver's Success_Activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class MerchantSelectClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final UsbEventReceiver parent;

    MerchantSelectClickListener(UsbEventReceiver usbEventReceiver)
    {
        parent = usbEventReceiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(parent.activity, User_Merchant_Select_Activity.class);
        parent.activity.startActivity(intent);
    }
}
