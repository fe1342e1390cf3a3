package justdial.jdpay;

import android.os.Handler;

/**
 * Sleeps on its own thread, then posts the launch back through the handler.
 */
class DelayRunnable
    implements Runnable
{

    final Handler handler;
    final DelayedLaunchTask task;

    DelayRunnable(DelayedLaunchTask delayedLaunchTask, Handler mainHandler)
    {
        task = delayedLaunchTask;
        handler = mainHandler;
    }

    @Override
    public void run()
    {
        // Waits for the task's delay, then opens the bio pay screen through the handler.
        try
        {
            // An interrupt is swallowed, so the launch still happens, just earlier.
            Thread.sleep(task.delayMillis);
        }
        catch (Exception exception)
        {
        }
        handler.post(new StartBioPayRunnable(this));
    }

}
