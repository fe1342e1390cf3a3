package justdial.jdpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2
  implements DialogInterface.OnKeyListener
{
  final mobileAuthentication_notme authActivity;
  
  BackKeyListener2(mobileAuthentication_notme paramMobileAuthentication_notme)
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
