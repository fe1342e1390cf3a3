/*
 * Key listener for a dialog on User_Merchant_Select_Activity. The event's action is not checked,
 * so one back press runs moveTaskToBack for both its down and up events; passing true moves the
 * task back even when the activity is not the task's root.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key sends the task to the background.
 */
class MerchantSelectBackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final User_Merchant_Select_Activity activity;

    MerchantSelectBackKeyListener(User_Merchant_Select_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
            activity.moveTaskToBack(true);
        // Returns false, so the dialog still handles the key as usual.
        return false;
    }
}
