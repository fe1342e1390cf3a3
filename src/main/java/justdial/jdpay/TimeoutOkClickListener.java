package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class TimeoutOkClickListener
  implements DialogInterface.OnClickListener
{
  final PollTimeoutRunnable timeoutRunnable;
  
  TimeoutOkClickListener(PollTimeoutRunnable paramPollTimeoutRunnable)
  {
    this.timeoutRunnable = paramPollTimeoutRunnable;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.timeoutRunnable.pollRunnable.task.activity.usbDisconnected = false;
    this.timeoutRunnable.pollRunnable.task.activity.requestInProgress = false;
    this.timeoutRunnable.pollRunnable.task.activity.attemptCount = 0;
    String record = this.timeoutRunnable.pollRunnable.task.activity.lastOrderId + "*" + JdPayApplication.getPaymentOrderId() + "*" + this.timeoutRunnable.pollRunnable.task.activity.finalPrice + "*" + "pending";
    this.timeoutRunnable.pollRunnable.task.activity.appendToFile(JdPayApplication.pendingOrderFile, record);
    Intent intent = new Intent(this.timeoutRunnable.pollRunnable.task.activity, Mobile_Bio_Pay_Activity.class);
    this.timeoutRunnable.pollRunnable.task.activity.startActivity(intent);
  }
}
