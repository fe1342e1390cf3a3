package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK handler for the verification detach dialog. It starts Verfication_done_Activity again.
 */
class VerificationClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final VerificationUsbEventReceiver parent;

    VerificationClickListener(VerificationUsbEventReceiver verificationusbeventreceiver)
    {
        parent = verificationusbeventreceiver;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(parent.activity, Verfication_done_Activity.class);
        parent.activity.startActivity(intent);
    }
}
