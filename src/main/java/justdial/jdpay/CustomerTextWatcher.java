/*
 * Hides the keyboard on Mobile_Number_of_Customer_Activity once the watched text is exactly ten
 * characters; the other callbacks do nothing.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

class CustomerTextWatcher implements TextWatcher {
    final Mobile_Number_of_Customer_Activity customerActivity;

    CustomerTextWatcher(Mobile_Number_of_Customer_Activity customerActivity) {
        this.customerActivity = customerActivity;
    }

    public void afterTextChanged(Editable s) {
        // hide the keyboard once the 10 digit number is entered
        if (s.length() == 10) {
            // Runs each time the length lands on exactly 10, so a paste that jumps past 10 does
            // not hide it.
            customerActivity.hideKeyboard();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
