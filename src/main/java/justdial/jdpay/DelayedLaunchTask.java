/*
 * Opens Mobile_Bio_Pay_Activity from a Success_Activity after a wait. The background step does
 * nothing. onPostExecute then starts a thread running DelayRunnable, which sleeps delayMillis and
 * posts the launch.
 */
package justdial.jdpay;

import android.os.AsyncTask;
import android.os.Handler;

class DelayedLaunchTask extends AsyncTask
{

    final Success_Activity activity;
    /**
     * Wait in milliseconds, 10000 (10 s) by default.
     */
    int delayMillis;

    DelayedLaunchTask(Success_Activity successActivity)
    {
        super();
        delayMillis = 10000;
        activity = successActivity;
    }

    protected Void runInBackground(Void... params)
    {
        return null;
    }

    protected void startDelayedLaunch(Void result)
    {
        // Made in onPostExecute, so the launch is posted to that thread, not the sleeping one.
        final Handler handler = new Handler();
        (new Thread(new DelayRunnable(this, handler))).start();
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return runInBackground();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        startDelayedLaunch((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
