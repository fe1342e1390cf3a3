/*
 * Dialog handler owned by a ContactUsbReceiver. On click it opens User_Merchant_Select_Activity
 * from the receiver's activity and does not finish that activity itself.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class ReturnToMerchantListener implements DialogInterface.OnClickListener {
    final ContactUsbReceiver receiver;

    ReturnToMerchantListener(final ContactUsbReceiver receiver) {

        this.receiver = receiver;

    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(receiver.activity, User_Merchant_Select_Activity.class);
        receiver.activity.startActivity(intent);
    }
}
