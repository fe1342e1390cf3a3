package justdial.jdpay;

import android.content.DialogInterface;

class ProgressCancelListener
  implements DialogInterface.OnCancelListener
{
  final IfscLookupTask task;
  
  ProgressCancelListener(IfscLookupTask paramIfscLookupTask)
  {
    this.task = paramIfscLookupTask;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.task.activity.progressDialog = null;
    this.task.cancel(true);
    this.task.activity.ifscCode_et.setText("");
  }
}
