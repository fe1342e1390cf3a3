/*
 * Sends the whole task to the background when Back is pressed on a dialog, which keeps the
 * authentication activity alive rather than finishing it; the key is not consumed.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MoveToBackKeyListener implements DialogInterface.OnKeyListener {
    final mobileAuthentication authActivity;

    MoveToBackKeyListener(mobileAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            authActivity.moveTaskToBack(true);
        }
        return false;
    }
}
