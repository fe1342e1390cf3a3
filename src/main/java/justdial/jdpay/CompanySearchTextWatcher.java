/*
 * Drives the company search box on Contactinfo_Activity. It acts only in onTextChanged, and only
 * while the input method is accepting text. Depending on the screen, the length and whether a
 * company was picked, it hides the result list, unlocks the contact fields, or debounces a
 * SearchTask on activity.searchTimer.
 */
package justdial.jdpay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;

class CompanySearchTextWatcher implements TextWatcher {
    final Contactinfo_Activity activity;

    CompanySearchTextWatcher(final Contactinfo_Activity activity) {

        this.activity = activity;

    }


    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            // On the new-vendor registration screen every edit is ignored.
            if (JdPayApplication.currentScreen == AppScreen.Employee_new_vendor_registration);
            else if (s.length() == 0) {
            activity.companyListView.setVisibility(View.GONE);
        } else if (activity.companyPicked && s.length() == activity.pickedCompanyLength) ;
        else if (activity.companyPicked && s.length() < activity.pickedCompanyLength) {
            activity.nameEdit.setEnabled(true);
            activity.emailEdit.setEnabled(true);
            activity.landlineEdit.setEnabled(true);
            activity.designationEdit.setEnabled(true);
            activity.companyPicked = false;
        } else if (s.length() > 3) {
            // Searches start at 4 characters. Each keystroke cancels the earlier Timer, so typing
            // "abcdef" without a 500 ms pause runs one SearchTask, on the Timer's own thread.
            if (activity.searchTimer != null) {
                activity.searchTimer.cancel();
                activity.searchTimer.purge();
            }

            activity.searchTimer = new Timer();
            long delay = 500;
            activity.searchTimer.schedule(
                    new SearchTask(this, s),
                    delay
            );
        }
    }
    }
}
