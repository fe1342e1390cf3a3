/*
 * Dialog button handler that reaches the activity through its BankRegistrationTask, clears
 * retryCount and opens User_Merchant_Select_Activity, whichever button was pressed.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class BankUpdateFailedClickListener implements DialogInterface.OnClickListener 
{
	final BankRegistrationTask owner;
	
	BankUpdateFailedClickListener(BankRegistrationTask task)
	{
		owner = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
		owner.activity.retryCount=0;
	Intent intent = new Intent(owner.activity,User_Merchant_Select_Activity.class);
	owner.activity.startActivity(intent);

	}
}
