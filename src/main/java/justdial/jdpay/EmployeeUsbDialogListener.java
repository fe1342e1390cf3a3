/*
 * Handles OK on the USB-detached dialog from EmployeeUsbReceiver by starting
 * Employee_options_Activity again from that receiver's activity. It is the dialog's only button,
 * because the dialog is not cancelable.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class EmployeeUsbDialogListener implements android.content.DialogInterface.OnClickListener {

    final EmployeeUsbReceiver receiver;

    EmployeeUsbDialogListener(EmployeeUsbReceiver receiver) {
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        //restart the activity
        Intent intent = new Intent(receiver.activity, Employee_options_Activity.class);
        receiver.activity.startActivity(intent);
    }
}
