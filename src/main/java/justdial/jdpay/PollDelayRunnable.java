/*
 * Waits pollIntervalMs off the UI thread, then posts PollTimeoutRunnable to the handler, so the
 * next poll decision runs on that handler's thread.
 */
package justdial.jdpay;

import android.os.Handler;

class PollDelayRunnable
  implements Runnable
{
  final OrderStatusPollTask task;
  final Handler handler;
  
  PollDelayRunnable(OrderStatusPollTask task, Handler handler)
  {
    this.task = task;
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    try
    {
      Thread.sleep(this.task.pollIntervalMs);
    }
    catch (Exception e) {}
    this.handler.post(new PollTimeoutRunnable(this));
  }
}
