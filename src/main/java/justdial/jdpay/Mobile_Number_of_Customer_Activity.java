/*
 * Collects a customer's ten-digit mobile number for a mobile payment and rejects the merchant's
 * own registered number. An accepted number is stored in JdPayApplication.customerMobile, and then
 * LoginTask runs. A TextWatcher and a USB receiver are attached in onCreate, and the receiver is
 * released in onDestroy. onResume clears the field and the button highlight each time the screen
 * returns, so a previous number does not carry over.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Mobile_Number_of_Customer_Activity extends Activity implements
		View.OnClickListener {

	IntentFilter usbFilter;

	EditText mobileEditText = null;
	TextView merchantNameText;

	String pendingMobile;
	String pendingCode;
	String userName;
	String salutation, firstName, userId;

	AppScreen screen;

	Context appContext = null;

	Button checkButton;

	BroadcastReceiver usbReceiver = new MobileNumberUsbReceiver(this);

	ProgressDialog progressDialog;

	private final TextWatcher mobileTextWatcher = new CustomerTextWatcher(this);

	/**
	 * Does nothing when no view has focus, because the window token it needs comes from the
	 * focused view.
	 */
	public void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}


	@Override
	public void onBackPressed() {
		// Starts Mobile_Bio_Pay_Activity rather than calling super, so this activity stays in the
		// back stack.
		Intent back = new Intent(Mobile_Number_of_Customer_Activity.this,
				Mobile_Bio_Pay_Activity.class);
		startActivity(back);
	}

	@Override
	public void onClick(View v) {

		if (v == checkButton) {
			// Fewer than ten characters gives a toast and exactly ten proceeds. More than ten
			// matches neither branch, and the click does nothing.
			if (mobileEditText.getText().toString().length() < 10) {
				Toast.makeText(getApplicationContext(),
						"Please enter valid data", Toast.LENGTH_SHORT).show();
			} else if (mobileEditText.getText().toString().length() == 10) {

				// Uses contains rather than equals. An entry of 9876543210 is rejected when the
				// registered number is 9876543210, and so is any entry that has the registered
				// number inside it.
				if (mobileEditText.getText().toString()
						.contains(JdPayApplication.getMobileNumber())) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Mobile_Number_of_Customer_Activity.this);
					// Setting Dialog Message
					alertDialog
							.setMessage("The mobile number entered is registered with your company. Please use a different mobile number.");
					alertDialog.setTitle("JDPay");

					// ClearTextListener handles OK. The dialog is not cancelable, so OK is the
					// only way to close it.
					alertDialog.setPositiveButton("OK",
							new ClearTextListener(
									Mobile_Number_of_Customer_Activity.this));
					alertDialog.setCancelable(false);

					// Showing Alert Message
					alertDialog.create().show();

				} else {

					checkButton.setTextColor(ContextCompat.getColor(appContext,
							R.color.Selected));
					// LoginTask receives no execute argument, so the number reaches it only
					// through this static field, which must be set before execute is called.
					JdPayApplication.customerMobile = mobileEditText.getText().toString();
					LoginTask call = new LoginTask(this, this);
					call.execute();
				}

			}
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_ofcustomer);

		appContext = getApplicationContext();
		
		ActionBar actionBar = getActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(colorDrawable);

		JdPayApplication.setWhiteBackground(
				findViewById(R.id.activity_number_of_customer_layout), this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		checkButton = (Button) findViewById(R.id.check_button);
		checkButton.setOnClickListener(this);
		checkButton
				.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		
		merchantNameText = (TextView) this.findViewById(R.id.merchantName_tv);
		merchantNameText.setText(JdPayApplication.getMerchantCompanyName());
		
		// Above API level 9, permitAll lifts StrictMode's thread checks, so disk or network work
		// done on the main thread is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mobileEditText = (EditText) findViewById(R.id.mobile_editText);

		// Clears any text so the field starts empty. The watcher is attached only after this step,
		// so this clearing does not reach it.
		if (mobileEditText.getText().toString() != "") {
			mobileEditText.setText("");
		}
		mobileEditText.addTextChangedListener(mobileTextWatcher);

		usbFilter = new IntentFilter();
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		registerReceiver(usbReceiver, usbFilter);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		case R.id.item1:

			// Shows JdPayApplication.appVersion when it is non-empty. Otherwise it shows the
			// package's versionName, and nothing at all if that lookup throws.
			if (JdPayApplication.appVersion.length() < 1) {
				// Get the application's version number for eg "1.0"
				PackageManager manager = appContext.getPackageManager();
				PackageInfo info;
				try {
					info = manager.getPackageInfo(appContext.getPackageName(),
							0);
					Toast.makeText(Mobile_Number_of_Customer_Activity.this,
							info.versionName, Toast.LENGTH_SHORT).show();
				} catch (NameNotFoundException e) {

				}

			} else {

				Toast.makeText(Mobile_Number_of_Customer_Activity.this,
						JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();

			}

			break;
		default:
			break;
		}
		// Every item, including unknown ones, is reported as handled.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// This undoes the Selected colour that onClick set before starting LoginTask.
		checkButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
		// Unlike in onCreate, the watcher is already attached here, so this clearing passes
		// through mobileTextWatcher.
		if (mobileEditText.getText().toString() != "") {
			mobileEditText.setText("");
		}

	}
}
