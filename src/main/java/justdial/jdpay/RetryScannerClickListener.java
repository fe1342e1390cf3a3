package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler for BankInfo_Activity: it clears JdPayApplication.isSkipped and then
 * starts QR_scanner_Activity_gms from that activity.
 */
class RetryScannerClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BankInfo_Activity activity;

    RetryScannerClickListener(BankInfo_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        JdPayApplication.isSkipped = false;
        Intent intent = new Intent(activity, QR_scanner_Activity_gms.class);
        activity.startActivity(intent);
    }
}
