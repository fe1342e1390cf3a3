/*
 * Shows a finished payment's order id and total amount, both read from JdPayApplication, and
 * starts DelayedLaunchTask each time it is created. While it exists it listens for USB attach and
 * detach broadcasts; the receiver is registered in onCreate and unregistered in onDestroy, so
 * those two calls must stay paired. Back goes to Mobile_Bio_Pay_Activity, and the menu item shows
 * the app version.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class Success_Activity extends Activity {

	TextView orderIdView, amountView;
	Context appContext = null;
	/**
	 * Holds the two USB actions the receiver is registered for.
	 */
	IntentFilter  usbFilter;

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Mobile_Bio_Pay_Activity.class));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
		JdPayApplication.setWhiteBackground(findViewById(R.id.success_layout),this);
		appContext = this.getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String orderId = JdPayApplication.getPaymentOrderId();
		orderIdView = (TextView) findViewById(R.id.orderid_textview_success);
		// Both the order id and the amount are taken from JdPayApplication, not from the intent.
		orderIdView.setText("orderID:" + orderId);
		String amount = String.valueOf(JdPayApplication.getTotalAmount());
		amountView = (TextView) findViewById(R.id.amout_textview_success);
		amountView.setText("Amount:" + amount);
		// DelayedLaunchTask runs each time this activity is created.
		new DelayedLaunchTask(this).execute();
		usbFilter = new IntentFilter();
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// Registering in onCreate pairs with the unregister in onDestroy; unregistering a receiver
		// that was never registered throws.
		registerReceiver(usbReceiver, usbFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The superclass result is ignored, and true is returned for every item, including ids not
	 * listed.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case R.id.item1:
			// An empty JdPayApplication.appVersion falls back to the installed package's
			// versionName; any non-empty value is shown as stored.
			if (JdPayApplication.appVersion.length() < 1) {
				PackageManager pm = appContext.getPackageManager();
				try {
					PackageInfo pI = pm.getPackageInfo(appContext.getPackageName(), 0);
					Toast.makeText(this, pI.versionName, Toast.LENGTH_SHORT).show();
				} catch (PackageManager.NameNotFoundException e) {
				}
			} else {
				Toast.makeText(this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return true;
	}

	BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
				// With this filter, only a detach broadcast reaches the toast; an attach shows
				// nothing.
				if (!UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
					Toast.makeText(getApplicationContext(), "No USB DEVICE FOUND", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{}
		}
	};

}
