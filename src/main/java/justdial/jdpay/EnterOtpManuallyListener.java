/*
 * Handles "Enter OTP manually" on the OTP-timeout dialog: it stores the user's details in
 * JdPayApplication, records the login screen, re-enables the check button and opens
 * EnterOTP_Activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class EnterOtpManuallyListener implements DialogInterface.OnClickListener {
    final OtpTimeoutTask otpTask;

    EnterOtpManuallyListener(OtpTimeoutTask otpTask) {
        this.otpTask = otpTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A non-empty fetchedJduid means FetchUserDetailsTask found the number, so the fetched
        // jduid, mobileNumber and email are stored; otherwise jduid and email are blank and the
        // mobile is read straight from the text field.
        if (!otpTask.authActivity.fetchedJduid.isEmpty()) {
            JdPayApplication.setUserDetails(otpTask.authActivity.fetchedJduid,
                    otpTask.authActivity.mobileNumber,
                    otpTask.authActivity.nameEditText.getText().toString(),
                    otpTask.authActivity.email);
        } else {
            JdPayApplication.setUserDetails("",
                    otpTask.authActivity.mobileEditText.getText().toString(),
                    otpTask.authActivity.nameEditText.getText().toString(), "");
        }
        // Recorded in shared state before the OTP screen is started.
        JdPayApplication.currentScreen = AppScreen.login;
        // enable check button
        otpTask.authActivity.checkButton.setEnabled(true);
        Intent intent = new Intent(otpTask.authActivity, EnterOTP_Activity.class);
        otpTask.authActivity.startActivity(intent);
    }
}
