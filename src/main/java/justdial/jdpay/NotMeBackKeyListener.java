package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NotMeBackKeyListener
  implements DialogInterface.OnKeyListener
{
  final mobileAuthentication_notme authActivity;
  
  NotMeBackKeyListener(mobileAuthentication_notme paramMobileAuthentication_notme)
  {
    this.authActivity = paramMobileAuthentication_notme;
  }
  
  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // 4 is the back key
    if (paramInt == 4) {
      this.authActivity.moveTaskToBack(true);
    }
    return false;
  }
}
