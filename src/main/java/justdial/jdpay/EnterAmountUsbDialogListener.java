/*
 * Handles OK on the USB-detached dialog from EnterAmountUsbReceiver. Rather than resuming amount
 * entry, it starts User_Merchant_Select_Activity from the receiver's EnterAmount_Activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class EnterAmountUsbDialogListener implements android.content.DialogInterface.OnClickListener {

    final EnterAmountUsbReceiver receiver;

    EnterAmountUsbDialogListener(EnterAmountUsbReceiver receiver) {
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        // go back to select merchant activity
        Intent intent = new Intent(receiver.activity, User_Merchant_Select_Activity.class);
        receiver.activity.startActivity(intent);
    }
}
