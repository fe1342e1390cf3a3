/*
 * Dialog button handler that sets the PaymentsActivity's exitRequested flag, dismisses the dialog
 * and finishes the activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class ExitDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PaymentsActivity activity;

    ExitDialogClickListener(PaymentsActivity paymentsActivity)
    {
        activity = paymentsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.exitRequested = true;
        // Dismissed before finish so the dialog window does not outlive the activity.
        dialog.dismiss();
        if(activity.getIntent().hasExtra("docidtodel") && activity.getIntent().getStringExtra("docidtodel") != null && activity.getIntent().getStringExtra("docidtodel").trim().length() > 0);
        activity.finish();
    }
}
