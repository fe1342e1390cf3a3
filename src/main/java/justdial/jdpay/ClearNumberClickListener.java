/*
 * Dialog button handler that empties the merchant activity's mobile number field, whatever button
 * index it receives.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class ClearNumberClickListener implements DialogInterface.OnClickListener {
	final Mobile_Number_of_Merchant_Activity activity;

	ClearNumberClickListener(
			Mobile_Number_of_Merchant_Activity activity) {
		this.activity = activity;

	}

	public void onClick(DialogInterface dialog, int id) {
		activity.mobileEditText.setText("");
	}

}
