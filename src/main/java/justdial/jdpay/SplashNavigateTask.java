/*
 * Opens User_Merchant_Select_Activity from Home once HomeSplashDelayTask posts it after the splash
 * delay.
 */
package justdial.jdpay;

import android.content.Intent;

class SplashNavigateTask implements Runnable {
	final HomeSplashDelayTask task;

	SplashNavigateTask(HomeSplashDelayTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		Intent i=new Intent(task.home,User_Merchant_Select_Activity.class);
		task.home.startActivity(i);
	}
}
