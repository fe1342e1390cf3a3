/*
 * Runs on the Timer's thread when the OTP wait expires. It dismisses the activity's verify dialog,
 * then builds a dialog offering manual OTP entry through EnterOtpManuallyListener or number
 * editing through EditNumberListener. The builder is handed to ShowDialogRunnable through
 * runOnUiThread, so the dialog itself is shown on the main thread.
 */
package justdial.jdpay;

import android.app.AlertDialog;

import java.util.TimerTask;

/**
 * This Task will show an alert dialog if an OTP is not received. Options will
 * be given to enter the OTP manually or to edit the name and phone number.
 */
class OtpTimeoutTask extends TimerTask {
    final mobileAuthentication authActivity;

    OtpTimeoutTask(mobileAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    public void run() {
        // dismiss dialog
        authActivity.verifyDialog.dismiss();
        // create new dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                authActivity);
        alertDialogBuilder
                .setMessage("It seems you still haven't received our text message.");
        alertDialogBuilder.setTitle("JDPay");
        alertDialogBuilder.setPositiveButton("Enter OTP manually",
                new EnterOtpManuallyListener(this));
        alertDialogBuilder.setNegativeButton("Edit number",
                new EditNumberListener(this));
        authActivity.runOnUiThread(new ShowDialogRunnable(this, alertDialogBuilder));
    }
}
