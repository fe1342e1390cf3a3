/*
 * Dialog button handler that does nothing on click, for a button that needs a listener but no
 * extra action; the stored activity is never read.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final Contactinfo_Activity activity;

    EmptyClickListener(final Contactinfo_Activity activity) {

        this.activity = activity;

    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
