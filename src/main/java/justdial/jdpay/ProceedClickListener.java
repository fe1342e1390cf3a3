package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

class ProceedClickListener
  implements DialogInterface.OnClickListener
{
  final PaymentStatusTask2 task;
  
  ProceedClickListener(PaymentStatusTask2 paramPaymentStatusTask2)
  {
    this.task = paramPaymentStatusTask2;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.task.activity.requestInProgress = false;
    String record = this.task.activity.lastOrderId + "*" + JdPayApplication.getPaymentOrderId() + "*" + this.task.activity.finalPrice + "*" + "pending";
    this.task.activity.appendToFile(JdPayApplication.pendingOrderFile, record);
    Intent intent = new Intent(this.task.activity, Mobile_Bio_Pay_Activity.class);
    this.task.activity.startActivity(intent);
  }
}
