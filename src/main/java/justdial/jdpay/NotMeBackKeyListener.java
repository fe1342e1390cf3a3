/*
 * The back key on a mobileAuthentication_notme dialog moves the whole task to the background;
 * returning false leaves the dialog's own back handling in place.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NotMeBackKeyListener
  implements DialogInterface.OnKeyListener
{
  final mobileAuthentication_notme authActivity;
  
  NotMeBackKeyListener(mobileAuthentication_notme authActivity)
  {
    this.authActivity = authActivity;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.authActivity.moveTaskToBack(true);
    }
    return false;
  }
}
