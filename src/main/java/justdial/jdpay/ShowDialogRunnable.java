/*
 * Shows the prepared dialog builder when run; OtpTimeoutTask posts it with runOnUiThread so the
 * dialog appears on the main thread.
 */
package justdial.jdpay;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
    final OtpTimeoutTask otpTask;
    final AlertDialog.Builder alertDialogBuilder;

    ShowDialogRunnable(OtpTimeoutTask otpTask, AlertDialog.Builder alertDialogBuilder) {
        this.otpTask = otpTask;
        this.alertDialogBuilder = alertDialogBuilder;
    }

    public void run() {
        alertDialogBuilder.show();
    }
}
