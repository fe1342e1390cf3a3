/*
 * Behaves the same for every button, since which is ignored, and reaches the activity only through
 * the BankRegistrationTask it holds.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Returns to merchant selection and clears retryCount, so a later registration gets its three
 * retries again.
 */
class BankUpdateIssueClickListener implements DialogInterface.OnClickListener {
	final BankRegistrationTask task;

	BankUpdateIssueClickListener(BankRegistrationTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Cleared before navigating, just as BankUpdateFailedClickListener does.
		task.activity.retryCount = 0;
		Intent i = new Intent(task.activity, User_Merchant_Select_Activity.class);
		task.activity.startActivity(i);
	}
}
