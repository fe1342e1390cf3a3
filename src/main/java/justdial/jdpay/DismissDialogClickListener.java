/*
 * Dialog button handler whose click only dismisses its dialog, leaving the PaymentsActivity open.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class DismissDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PaymentsActivity activity;

    DismissDialogClickListener(PaymentsActivity paymentsActivity)
    {
        activity = paymentsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
