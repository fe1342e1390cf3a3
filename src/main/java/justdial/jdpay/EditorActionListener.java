/*
 * Handles the keyboard's action key on a text field. Next hides the company list and moves focus
 * to the company-name field. Done only hides the list.
 */
package justdial.jdpay;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final Contactinfo_Activity activity;

    EditorActionListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if(actionId == EditorInfo.IME_ACTION_NEXT)
        {
            activity.companyListView.setVisibility(View.GONE);
            activity.companyNameEdit.requestFocus();
        }
        if(actionId == EditorInfo.IME_ACTION_DONE)
            activity.companyListView.setVisibility(View.GONE);
        // Returning false leaves the default action handling in place, such as moving focus or
        // closing the keyboard.
        return false;
    }
}
