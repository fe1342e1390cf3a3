/*
 * Dialog button handler that opens mobileAuthentication_notme, started from the activity held by
 * the given NotMeUsbReceiver; the current activity is not finished.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class NotMeClickListener implements DialogInterface.OnClickListener {
    final NotMeUsbReceiver receiver;

    NotMeClickListener(NotMeUsbReceiver receiver) {
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        // create an Intent to take you to mobileauth screen
        Intent intent = new Intent(
                receiver.authActivity,
                mobileAuthentication_notme.class);
        receiver.authActivity.startActivity(intent);
    }
}
