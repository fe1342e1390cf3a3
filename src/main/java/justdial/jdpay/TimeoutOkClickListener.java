/*
 * Handles OK on the polling timeout dialog. It resets the polling state on the activity, appends
 * the order to the pending-order file and opens Mobile_Bio_Pay_Activity.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class TimeoutOkClickListener
  implements DialogInterface.OnClickListener
{
  final PollTimeoutRunnable timeoutRunnable;
  
  TimeoutOkClickListener(PollTimeoutRunnable timeoutRunnable)
  {
    this.timeoutRunnable = timeoutRunnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.timeoutRunnable.pollRunnable.task.activity.pollDialogShown = false;
    this.timeoutRunnable.pollRunnable.task.activity.requestInProgress = false;
    // Resetting attemptCount to 0 lets a later payment's polling start counting again, so the
    // timeout check in PollTimeoutRunnable fires only after a full run of attempts.
    this.timeoutRunnable.pollRunnable.task.activity.attemptCount = 0;
    // This uses the same "*"-separated record as ProceedClickListener: payment date, order id,
    // final price and the literal "pending".
    String record = this.timeoutRunnable.pollRunnable.task.activity.paymentDate + "*" + JdPayApplication.getPaymentOrderId() + "*" + this.timeoutRunnable.pollRunnable.task.activity.finalPrice + "*" + "pending";
    this.timeoutRunnable.pollRunnable.task.activity.appendToFile(JdPayApplication.pendingOrderFile, record);
    Intent intent = new Intent(this.timeoutRunnable.pollRunnable.task.activity, Mobile_Bio_Pay_Activity.class);
    this.timeoutRunnable.pollRunnable.task.activity.startActivity(intent);
  }
}
