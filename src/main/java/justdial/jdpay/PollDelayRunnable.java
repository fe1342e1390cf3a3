package justdial.jdpay;

import android.os.Handler;

class PollDelayRunnable
  implements Runnable
{
  final OrderStatusPollTask task;
  final Handler handler;
  
  PollDelayRunnable(OrderStatusPollTask task, Handler paramHandler)
  {
    this.task = task;
    this.handler = paramHandler;
  }
  
  @Override
  public void run()
  {
    try
    {
      Thread.sleep(this.task.pollIntervalMs);
    }
    catch (Exception localException) {}
    this.handler.post(new PollTimeoutRunnable(this));
  }
}
