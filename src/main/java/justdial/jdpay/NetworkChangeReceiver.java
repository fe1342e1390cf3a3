package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver
  extends BroadcastReceiver
{
  final mobileAuthentication_notme authActivity;
  
  NetworkChangeReceiver(mobileAuthentication_notme paramMobileAuthentication_notme)
  {
    this.authActivity = paramMobileAuthentication_notme;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    System.out.println("BroadcastReceiver Event");
    int i = NetworkType.getConnectionKind(paramContext);
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(paramIntent.getAction())) {
      if (i == 0)
      {
        if (paramContext.getClass() != Home.class) {
          this.authActivity.setNetworkAlertVisible(false);
        }
      }
      else {
        this.authActivity.setNetworkAlertVisible(true);
      }
    }
  }
}
