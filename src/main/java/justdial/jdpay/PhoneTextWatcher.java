/*
 * Reacts to each edit of the mobile field. Under ten characters it keeps the name field editable.
 * At exactly ten it hides the keyboard, copies the number into authActivity.mobileNumber and
 * starts FetchUserDetailsTask.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final mobileAuthentication authActivity;

    PhoneTextWatcher(mobileAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    public void afterTextChanged(Editable s) {
        // enable name field if phone entered is less than 10 digits
        if (s.length() < 10) {
            authActivity.nameEditText.setEnabled(true);
        }
        
        // if number is 10 digits, fetch user details
        if (s.length() == 10) {
            
        	authActivity.hideKeyboard();
        	
            authActivity.mobileNumber = authActivity.mobileEditText.getText()
                    .toString();
            
            // A new task starts every time the length reaches 10, e.g. after deleting and retyping
            // the last digit.
            new FetchUserDetailsTask(authActivity, authActivity).execute();
        }

     
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
