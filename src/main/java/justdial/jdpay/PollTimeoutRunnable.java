/*
 * Decides on the handler's thread whether to poll the order status again or stop waiting.
 */
package justdial.jdpay;

import android.app.AlertDialog;

class PollTimeoutRunnable
  implements Runnable
{
  final PollDelayRunnable pollRunnable;
  
  PollTimeoutRunnable(PollDelayRunnable pollRunnable)
  {
    this.pollRunnable = pollRunnable;
  }
  
  @Override
  public void run()
  {
    // Polling stops when the progress dialog is still showing and attemptCount is one below
    // pendingCount. For example, with pendingCount 5 it stops at attemptCount 4 and shows a
    // non-cancellable dialog that only OK can close.
    if ((this.pollRunnable.task.activity.progressDialog != null) && (this.pollRunnable.task.activity.progressDialog.isShowing()) && (this.pollRunnable.task.activity.attemptCount == this.pollRunnable.task.activity.pendingCount - 1))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.pollRunnable.task.activity);
      builder.setMessage("Looks like it is taking some time to complete transaction.You will receive message once payment is done. Click OK to proceed to next transaction.");
      builder.setTitle("PayApp");
      builder.setPositiveButton("OK", new TimeoutOkClickListener(this));
      builder.setCancelable(false);
      builder.create().show();
      return;
    }
    // Otherwise a fresh OrderStatusPollTask is started, since a finished AsyncTask instance cannot
    // run again.
    new OrderStatusPollTask(this.pollRunnable.task.activity, this.pollRunnable.task.activity).execute(new Void[0]);
  }
}
