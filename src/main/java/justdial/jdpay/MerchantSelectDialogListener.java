/*
 * Handles the OK button of the registration failure alert by starting
 * User_Merchant_Select_Activity from the owning task's activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class MerchantSelectDialogListener implements DialogInterface.OnClickListener 
{
	final BankInfoSubmitTask owner;
	
	MerchantSelectDialogListener(BankInfoSubmitTask task)
	{
		owner = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	Intent intent = new Intent(owner.activity,User_Merchant_Select_Activity.class);
	owner.activity.startActivity(intent);

	}
}
