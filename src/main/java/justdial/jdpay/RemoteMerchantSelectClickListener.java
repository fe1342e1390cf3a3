package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK-button handler for RemoteUsbEventReceiver's disconnect dialog: each click starts
 * User_Merchant_Select_Activity from the receiver's Success_Remote_Activity.
 */
class RemoteMerchantSelectClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RemoteUsbEventReceiver parent;

    RemoteMerchantSelectClickListener(RemoteUsbEventReceiver receiver)
    {
        parent = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(parent.activity, User_Merchant_Select_Activity.class);
        parent.activity.startActivity(intent);
    }
}
