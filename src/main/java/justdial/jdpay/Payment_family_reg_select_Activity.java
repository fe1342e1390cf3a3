/*
 * Offers four choices: family enrollment, family payment, self payment and remote self payment.
 * onClick records the matching AppScreen in JdPayApplication and starts either
 * FamilyReg_Info_Activity or EnterAmount_Activity. Three of the choices open the same
 * EnterAmount_Activity, so the stored screen value is the only thing that tells them apart. A USB
 * attach/detach receiver is registered in onCreate and released in onDestroy.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Payment_family_reg_select_Activity extends Activity implements
		View.OnClickListener {

	Context appContext = null;
	public String userName;

	AppScreen paymentType;

	private Button familyRegButton;
	private Button familyBioPayButton;
	private Button selfBioPayButton;
	private Button selfBioPayRemoteButton;

	IntentFilter usbFilter;

	BroadcastReceiver usbReceiver = new PaymentSelectUsbReceiver(this);

	@Override
	public void onBackPressed() {
		// Opens User_Merchant_Select_Activity without calling super, so this screen stays in the
		// stack.
		Intent back = new Intent(Payment_family_reg_select_Activity.this,
				User_Merchant_Select_Activity.class);
		startActivity(back);

	}

	@Override
	public void onClick(View v) {

		// Stays null when the click comes from any other view, and in that case nothing is
		// started.
		Intent i = null;

		if (v == familyBioPayButton) {
			familyBioPayButton
					.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
			// Each branch stores the screen before the single startActivity at the end of the
			// method, so the value is always set before the next screen starts.
			JdPayApplication.setCurrentScreen(AppScreen.Family_Payment);

			i = new Intent(Payment_family_reg_select_Activity.this,
					EnterAmount_Activity.class);

		}

		if (v == familyRegButton) {
			familyRegButton
					.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
			JdPayApplication.setCurrentScreen(AppScreen.Family_Enrollment);
			i = new Intent(Payment_family_reg_select_Activity.this, FamilyReg_Info_Activity.class);

		}

		if (v == selfBioPayButton) {
			selfBioPayButton
					.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
			// Self payment and remote self payment differ only in this AppScreen value; both go to
			// EnterAmount_Activity.
			JdPayApplication.setCurrentScreen(AppScreen.Self_Payment);

			i = new Intent(Payment_family_reg_select_Activity.this,
					EnterAmount_Activity.class);

		}

		if (v == selfBioPayRemoteButton) {
			selfBioPayRemoteButton.setTextColor(ContextCompat.getColor(appContext,
					R.color.notSelected));
			JdPayApplication.setCurrentScreen(AppScreen.Self_Payment_Remote);

			i = new Intent(Payment_family_reg_select_Activity.this,
					EnterAmount_Activity.class);

		}

		if (i != null) {
			startActivity(i);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_family_reg_select);

		appContext = getApplicationContext();
		
		ActionBar actionBar = getActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(colorDrawable);

		JdPayApplication.setWhiteBackground(
				findViewById(R.id.payment_family_reg_select_layout), this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		familyRegButton = (Button) findViewById(R.id.familyReg_button);
		familyRegButton.setOnClickListener(this);
		familyRegButton.setTextColor(ContextCompat.getColor(appContext,
				R.color.notSelected));

		familyBioPayButton = (Button) findViewById(R.id.familyBioPay_button);
		familyBioPayButton.setOnClickListener(this);
		familyBioPayButton.setTextColor(ContextCompat.getColor(appContext,
				R.color.notSelected));
		
		selfBioPayButton = (Button) findViewById(R.id.selfBioPay_button);
		selfBioPayButton.setOnClickListener(this);
		selfBioPayButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));

		
		
		selfBioPayRemoteButton = (Button) findViewById(R.id.selfBioPayRemote_button);
		selfBioPayRemoteButton.setOnClickListener(this);
		selfBioPayRemoteButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));


		userName = JdPayApplication.getUsername();

		usbFilter = new IntentFilter();
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		// Registered once per creation and released in onDestroy. Unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		registerReceiver(usbReceiver, usbFilter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);

	}

	// onDestroy()-Event
	@Override
	public void onDestroy() {
		Log.d("SecuGen USB", "onDestroy()");

		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		case R.id.item1:

			// Shows the stored appVersion when it is non-empty. Otherwise it shows the package
			// versionName, and nothing if that lookup throws.
			if (JdPayApplication.appVersion.length() < 1) {
				// Get the application's version number for eg "1.0"
				PackageManager manager = appContext.getPackageManager();
				PackageInfo info;
				try {
					info = manager.getPackageInfo(appContext.getPackageName(),
							0);
					Toast.makeText(Payment_family_reg_select_Activity.this,
							info.versionName, Toast.LENGTH_SHORT).show();
				} catch (NameNotFoundException e) {

				}

			} else {

				Toast.makeText(Payment_family_reg_select_Activity.this,
						JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();

			}

			break;

		default:

			break;

		}

		// Every item, including unknown ones, is reported as handled.
		return true;
	}

	// onPause() - Event
	@Override
	public void onPause() {
		Log.d("SecuGen USB", "onPause()");

		super.onPause();
	}

	// onResume() - Event
	@Override
	public void onResume() {
		Log.d("SecuGen USB", "onResume()");

		super.onResume();

		// Set Button color to not selected color.
		familyRegButton
				.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
		familyBioPayButton.setTextColor(ContextCompat.getColor(this.appContext,
				R.color.notSelected));
		selfBioPayButton
				.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
		selfBioPayRemoteButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));

	}

}
