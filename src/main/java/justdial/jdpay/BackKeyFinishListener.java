/*
 * Closes the whole screen when Back is pressed on a dialog: the given context is cast to Activity
 * and finished, then the dialog is dismissed.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFinishListener implements DialogInterface.OnKeyListener {
    final Context context;
    final AlertDialog alertDialog;

    BackKeyFinishListener(Context context, AlertDialog alertDialog) {
        this.context = context;
        this.alertDialog = alertDialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The context must be an Activity, or the cast throws ClassCastException.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((Activity) context).finish();
            alertDialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so any other handling still sees it.
        return false;
    }
}
