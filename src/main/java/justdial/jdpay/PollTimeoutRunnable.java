package justdial.jdpay;

import android.app.AlertDialog;

class PollTimeoutRunnable
  implements Runnable
{
  final PollDelayRunnable pollRunnable;
  
  PollTimeoutRunnable(PollDelayRunnable paramPollDelayRunnable)
  {
    this.pollRunnable = paramPollDelayRunnable;
  }
  
  @Override
  public void run()
  {
    if ((this.pollRunnable.task.activity.progressDialog != null) && (this.pollRunnable.task.activity.progressDialog.isShowing()) && (this.pollRunnable.task.activity.attemptCount == this.pollRunnable.task.activity.pendingCount - 1))
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.pollRunnable.task.activity);
      localBuilder.setMessage("Looks like it is taking some time to complete transaction.You will receive message once payment is done. Click OK to proceed to next transaction.");
      localBuilder.setTitle("PayApp");
      localBuilder.setPositiveButton("OK", new TimeoutOkClickListener(this));
      localBuilder.setCancelable(false);
      localBuilder.create().show();
      return;
    }
    new OrderStatusPollTask(this.pollRunnable.task.activity, this.pollRunnable.task.activity).execute(new Void[0]);
  }
}
