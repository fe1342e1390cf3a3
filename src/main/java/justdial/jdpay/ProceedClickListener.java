/*
 * Handles the proceed button of a dialog shown during order polling. It clears the request flag,
 * appends the order to the pending-order file and opens Mobile_Bio_Pay_Activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class ProceedClickListener
  implements DialogInterface.OnClickListener
{
  final OrderStatusPollTask task;
  
  ProceedClickListener(OrderStatusPollTask task)
  {
    this.task = task;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.task.activity.requestInProgress = false;
    // The record joins payment date, order id, final price and "pending" with "*". For example,
    // date D, order 42 and price 50.0 give "D*42*50.0*pending".
    String record = this.task.activity.paymentDate + "*" + JdPayApplication.getPaymentOrderId() + "*" + this.task.activity.finalPrice + "*" + "pending";
    this.task.activity.appendToFile(JdPayApplication.pendingOrderFile, record);
    Intent intent = new Intent(this.task.activity, Mobile_Bio_Pay_Activity.class);
    this.task.activity.startActivity(intent);
  }
}
