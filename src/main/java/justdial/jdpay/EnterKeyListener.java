/*
 * Makes Enter or D-pad centre on a field hide the company list and move focus to the company-name
 * field.
 */
package justdial.jdpay;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener
    implements android.view.View.OnKeyListener
{

    final Contactinfo_Activity activity;

    EnterKeyListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Only key-down is handled, so the matching key-up falls through to the default return of
        // false.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                activity.companyListView.setVisibility(View.GONE);
                activity.companyNameEdit.requestFocus();
                // Consuming the event keeps the default Enter handling from also running for this
                // key.
                return true;
            default:
                break;
            }
        }
        return false;
    }
}
