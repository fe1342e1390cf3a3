/*
 * Handles OK on a dialog owned by a UsbAttachReceiver: it sets usbDetached and then opens
 * User_Merchant_Select_Activity from that receiver's activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class MerchantSelectListener implements android.content.DialogInterface.OnClickListener {

    final UsbAttachReceiver owner;

    MerchantSelectListener(UsbAttachReceiver receiver) {
        owner = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Set before navigating, so the flag is already true when the merchant screen starts.
        JdPayApplication.usbDetached = true;
        // go back to select merchant activity
        Intent intent = new Intent(owner.activity, User_Merchant_Select_Activity.class);
        owner.activity.startActivity(intent);
    }
}
