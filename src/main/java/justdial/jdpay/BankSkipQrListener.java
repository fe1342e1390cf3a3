/*
 * Handles the NO answer to the bank-details prompt that VerifyOtpTask shows after a verified OTP.
 * It switches currentScreen to Employee_tag_qr and starts QR_scanner_Activity_gms from the task's
 * activity, so the bank form is skipped.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class BankSkipQrListener implements android.content.DialogInterface.OnClickListener
{

    final VerifyOtpTask owner;

    BankSkipQrListener(VerifyOtpTask task)
    {
        owner = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // tag qr screen
        JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
        Intent intent = new Intent(owner.activity, QR_scanner_Activity_gms.class);
        owner.activity.startActivity(intent);
    }
}
