/*
 * Hides the keyboard on Mobile_Number_of_Merchant_Activity once the watched text is exactly ten
 * characters; the other callbacks do nothing.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

class MerchantTextWatcher implements TextWatcher {
    final Mobile_Number_of_Merchant_Activity merchantActivity;

    MerchantTextWatcher(Mobile_Number_of_Merchant_Activity merchantActivity) {
        this.merchantActivity = merchantActivity;
    }

    public void afterTextChanged(Editable s) {
        // hide the keyboard once the 10 digit number is entered
        if (s.length() == 10) {
            // Runs each time the length lands on exactly 10, so a paste that jumps past 10 does
            // not hide it.
            merchantActivity.hideKeyboard();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
