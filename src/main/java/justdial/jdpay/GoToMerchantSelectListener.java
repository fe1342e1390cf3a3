/*
 * OK handler for BankCheckTask's no-bank-details alert. It opens merchant selection from the
 * task's activity so that another merchant can be picked.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class GoToMerchantSelectListener implements DialogInterface.OnClickListener {
  final BankCheckTask task;

  GoToMerchantSelectListener(BankCheckTask task) {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent activityChangeIntent = new Intent(task.activity, User_Merchant_Select_Activity.class);
    task.activity.startActivity(activityChangeIntent);
  }
}
