/*
 * Hides the keyboard on Contactinfo_Activity once the watched mobile field holds exactly ten
 * characters; the other callbacks do nothing.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

class MobileTextWatcher implements TextWatcher {
    final Contactinfo_Activity activity;

    MobileTextWatcher(Contactinfo_Activity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        // hide the keyboard once the ten digit mobile number is entered
        if (s.length() == 10) {
            // Runs each time the length lands on exactly 10, so a paste that jumps past 10 does
            // not hide it.
            activity.hideKeyboard();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
