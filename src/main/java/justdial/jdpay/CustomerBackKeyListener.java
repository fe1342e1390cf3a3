/*
 * Dialog key listener that sends the whole task of Customer_pay_option_Activity to the background
 * when Back is pressed while the dialog is showing.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

//Listener for Key Events
class CustomerBackKeyListener implements android.content.DialogInterface.OnKeyListener {
    final Customer_pay_option_Activity activity;

    CustomerBackKeyListener(Customer_pay_option_Activity activity) {
        this.activity = activity;

    }

    /**
     * Runs for both the press and the release of a key. It returns false, so Back is not consumed
     * and the dialog still handles it too.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean state = false;
        switch (keyCode)
        {
            //sending the application to background when back button is pressed
            case KeyEvent.KEYCODE_BACK:
                activity.moveTaskToBack(true);
        }
        return state;

    }
}
