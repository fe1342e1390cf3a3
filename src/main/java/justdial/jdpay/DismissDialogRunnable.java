/*
 * Closes and clears the activity's progress dialog only when the IFSC lookup task has not
 * succeeded, and leaves it open otherwise.
 */
package justdial.jdpay;

class DismissDialogRunnable
  implements Runnable
{
  final IfscLookupTask task;
  
  DismissDialogRunnable(IfscLookupTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    if ((!this.task.success) && (this.task.activity.progressDialog != null) && (this.task.activity.progressDialog.isShowing()))
    {
      this.task.activity.progressDialog.dismiss();
      // Setting the reference to null makes the other null checks treat the dialog as gone.
      this.task.activity.progressDialog = null;
    }
  }
}
