/*
 * On cancel of the IFSC lookup dialog, it drops the dialog reference, cancels the task with
 * interruption and empties the IFSC field.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class ProgressCancelListener
  implements DialogInterface.OnCancelListener
{
  final IfscLookupTask task;
  
  ProgressCancelListener(IfscLookupTask task)
  {
    this.task = task;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.task.activity.progressDialog = null;
    this.task.cancel(true);
    this.task.activity.ifscCode_et.setText("");
  }
}
