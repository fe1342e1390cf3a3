/*
 * Handles YES on VerifyOtpTask's bank-details prompt by opening BankInfo_Activity from the task's
 * activity, so bank details are filled in before tagging; currentScreen is left unchanged.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class OpenBankInfoListener implements android.content.DialogInterface.OnClickListener
{

    final VerifyOtpTask owner;

    OpenBankInfoListener(VerifyOtpTask task)
    {
        owner = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // open bank details screen
        Intent intent = new Intent(owner.activity, BankInfo_Activity.class);
        owner.activity.startActivity(intent);
    }
}
