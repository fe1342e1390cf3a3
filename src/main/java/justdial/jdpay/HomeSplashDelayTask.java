/*
 * Waits three seconds on the thread that runs it, then posts SplashNavigateTask to the handler, so
 * navigation runs on the handler's thread.
 */
package justdial.jdpay;

import android.os.Handler;

class HomeSplashDelayTask implements Runnable {
	final Home home;
	final Handler handler;

	HomeSplashDelayTask(Home home, Handler handler) {
		this.home = home;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// An interrupt is swallowed, so navigation is still posted, only sooner.
			Thread.sleep(3000);
		} catch (Exception e) {

		}
		handler.post(new SplashNavigateTask(this));
	}
}
