/*
 * Dialog button handler for Contactinfo_Activity that only cancels the dialog; the stored activity
 * is never read.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final Contactinfo_Activity activity;

    CancelClickListener(final Contactinfo_Activity activity) {

        this.activity = activity;

    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
