/*
 * Dialog button listener that opens the QR scanner screen from the activity of the registration
 * task that created it.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class QrScannerClickListener implements DialogInterface.OnClickListener {
	final BankRegistrationTask task;

	QrScannerClickListener(BankRegistrationTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(task.activity, QR_scanner_Activity_gms.class);
		task.activity.startActivity(i);
	}
}
