package justdial.jdpay;

import android.os.Handler;

class PollDelayRunnable
  implements Runnable
{
  final PaymentStatusTask2 task;
  final Handler handler;
  
  PollDelayRunnable(PaymentStatusTask2 paramPaymentStatusTask2, Handler paramHandler)
  {
    this.task = paramPaymentStatusTask2;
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
