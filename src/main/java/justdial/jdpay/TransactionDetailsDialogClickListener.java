/*
 * Handles the OK button of the customer details dialog; it does nothing, so pressing OK only
 * closes the dialog.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class TransactionDetailsDialogClickListener implements DialogInterface.OnClickListener {
	final TransactionItemClickListener adapterListener;

	TransactionDetailsDialogClickListener(
			TransactionItemClickListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
