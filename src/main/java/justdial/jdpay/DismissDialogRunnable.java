package justdial.jdpay;

class DismissDialogRunnable
  implements Runnable
{
  final IfscLookupTask task;
  
  DismissDialogRunnable(IfscLookupTask paramIfscLookupTask)
  {
    this.task = paramIfscLookupTask;
  }
  
  @Override
  public void run()
  {
    if ((!this.task.success) && (this.task.activity.progressDialog != null) && (this.task.activity.progressDialog.isShowing()))
    {
      this.task.activity.progressDialog.dismiss();
      this.task.activity.progressDialog = null;
    }
  }
}
