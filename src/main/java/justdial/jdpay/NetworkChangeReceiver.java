/*
 * Listens for connectivity broadcasts and tells the authentication activity whether any network is
 * available.
 */
package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver
  extends BroadcastReceiver
{
  final mobileAuthentication_notme authActivity;
  
  NetworkChangeReceiver(mobileAuthentication_notme authActivity)
  {
    this.authActivity = authActivity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    System.out.println("BroadcastReceiver Event");
    int status = NetworkType.getConnectionKind(context);
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
      if (status == NetworkType.TYPE_NONE)
      {
        // A loss of network is not reported when the receiving context is a Home instance.
        // Regaining a network is always reported.
        if (context.getClass() != Home.class) {
          this.authActivity.setConnected(false);
        }
      }
      else {
        this.authActivity.setConnected(true);
      }
    }
  }
}
