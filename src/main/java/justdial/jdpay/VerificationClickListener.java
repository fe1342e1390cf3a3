/*
 * OK-button handler for VerificationUsbEventReceiver's disconnect dialog: each click starts a new
 * Verfication_done_Activity from the receiver's one.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class VerificationClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final VerificationUsbEventReceiver parent;

    VerificationClickListener(VerificationUsbEventReceiver receiver)
    {
        parent = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(parent.activity, Verfication_done_Activity.class);
        parent.activity.startActivity(intent);
    }
}
