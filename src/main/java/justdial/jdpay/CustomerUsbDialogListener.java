/*
 * Handles OK on the USB-detached dialog raised by CustomerUsbReceiver. It starts
 * Customer_pay_option_Activity again from the receiver's activity, and since that dialog cannot be
 * cancelled, this is its only way out.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class CustomerUsbDialogListener implements android.content.DialogInterface.OnClickListener {

    final CustomerUsbReceiver receiver;

    CustomerUsbDialogListener(CustomerUsbReceiver receiver) {
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        //restart the activity on usb detached
        Intent intent = new Intent(receiver.activity, Customer_pay_option_Activity.class);
        receiver.activity.startActivity(intent);
    }
}
