package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler for QR_scanner_Activity_gms: each click starts
 * User_Merchant_Select_Activity from that activity without finishing it.
 */
class OpenMerchantSelectClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final QR_scanner_Activity_gms activity;

    OpenMerchantSelectClickListener(QR_scanner_Activity_gms activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(activity, User_Merchant_Select_Activity.class);
        activity.startActivity(intent);
    }
}
