/*
 * Dialog key listener that moves the task of Employee_options_Activity to the background when Back
 * is pressed on the dialog.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

//Listener for key events
class EmployeeBackKeyListener implements android.content.DialogInterface.OnKeyListener {
    final Employee_options_Activity activity;

    EmployeeBackKeyListener(Employee_options_Activity activity) {
        this.activity = activity;

    }

    /**
     * Fires for both the press and the release; it always returns false, so the dialog's own Back
     * handling still runs.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            //send the application to background when back pressed
            case KeyEvent.KEYCODE_BACK:
                activity.moveTaskToBack(true);
        }
        return false;

    }
}
