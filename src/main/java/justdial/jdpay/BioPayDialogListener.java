/*
 * Handles OK on the device-disconnected alert raised by BioPayUsbReceiver by starting the
 * merchant-selection screen from that receiver's activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class BioPayDialogListener implements DialogInterface.OnClickListener {
  final BioPayUsbReceiver receiver;

  BioPayDialogListener(BioPayUsbReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent activityChangerIntent;
    activityChangerIntent = new Intent(receiver.activity, User_Merchant_Select_Activity.class);
    receiver.activity.startActivity(activityChangerIntent);
  }
}
