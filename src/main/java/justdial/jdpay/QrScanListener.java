/*
 * Handles OK on VerifyOtpTask's tagging prompt by opening QR_scanner_Activity_gms from the task's
 * activity; unlike BankSkipQrListener, it leaves currentScreen unchanged.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class QrScanListener implements android.content.DialogInterface.OnClickListener
{

    final VerifyOtpTask owner;

    QrScanListener(VerifyOtpTask task)
    {
        owner = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // open qr scanner
        Intent intent = new Intent(owner.activity, QR_scanner_Activity_gms.class);
        owner.activity.startActivity(intent);
    }
}
