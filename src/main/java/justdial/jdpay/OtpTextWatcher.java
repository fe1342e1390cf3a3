/*
 * Watches the OTP field and has EnterOTP_Activity hide the keyboard when the text reaches six
 * characters; the other callbacks do nothing.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

class OtpTextWatcher implements TextWatcher {
    final EnterOTP_Activity otpActivity;

    OtpTextWatcher(EnterOTP_Activity otpActivity) {
        this.otpActivity = otpActivity;
    }

    /**
     * The check is for exactly six, so an edit that jumps past six characters at once, such as a
     * longer paste, leaves the keyboard up.
     */
    public void afterTextChanged(Editable s) {
        // hide the keyboard once the 6 digit otp is entered
        if (s.length() == 6) {
            otpActivity.hideKeyboard();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
