/*
 * Button listener for dialogs that does nothing beyond the dialog's own default handling.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener
{

    final Contactinfo_Activity activity;

    NoOpClickListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
