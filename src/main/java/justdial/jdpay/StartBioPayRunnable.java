package justdial.jdpay;

import android.content.Intent;

/**
 * Posted by DelayRunnable once its wait ends. It starts Mobile_Bio_Pay_Activity from the
 * DelayedLaunchTask's Success_Activity.
 */
class StartBioPayRunnable
    implements Runnable
{

    final DelayRunnable parent;

    @Override
    public void run()
    {
        Intent intent = new Intent(parent.task.activity, Mobile_Bio_Pay_Activity.class);
        parent.task.activity.startActivity(intent);
    }

    StartBioPayRunnable(DelayRunnable delayRunnable)
    {
        parent = delayRunnable;
    }

}
