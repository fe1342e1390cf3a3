/*
 * Handles the "Edit number" button of the OTP-timeout dialog: it clears the phone and name fields
 * and re-enables the check button and name input so the user can try again.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class EditNumberListener implements DialogInterface.OnClickListener {
    final OtpTimeoutTask otpTask;

    EditNumberListener(OtpTimeoutTask otpTask) {
        this.otpTask = otpTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        // enable check button
        otpTask.authActivity.checkButton.setEnabled(true);
        otpTask.authActivity.mobileEditText.setText("");
        otpTask.authActivity.nameEditText.setText("");
        otpTask.authActivity.nameEditText.setEnabled(true);
    }
}
