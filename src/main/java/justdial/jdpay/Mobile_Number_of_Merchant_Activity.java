/*
 * Lets a merchant pick or type a ten-digit mobile number and checks it against
 * JdPayApplication.merchantMobileNumbers. On success it stores the number in the merchant details
 * and starts MerchantOtpTask with it. The same list feeds the auto-complete suggestions through
 * MerchantNumberAdapter, and a picked suggestion is handled by MerchantItemClickListener. A USB
 * receiver is registered in onCreate and released in onDestroy, and onResume clears the field and
 * the button colour.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

public class Mobile_Number_of_Merchant_Activity extends Activity implements
		View.OnClickListener {

	IntentFilter usbFilter;

	AutoCompleteTextView mobileEditText = null;
	Context appContext = null;

	Button submitButton;

	/**
	 * Starts empty and is changed only by onNumberSelected, which copies whatever the field holds
	 * at the moment it is called.
	 */
	public String selectedNumber = "";

	BroadcastReceiver usbReceiver = new MerchantNumberUsbReceiver(this);

	ProgressDialog progressDialog;

	private ArrayAdapter<String> suggestionAdapter;
	private final TextWatcher mobileTextWatcher = new MerchantTextWatcher(this);

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	public void onNumberSelected() {
		selectedNumber = mobileEditText.getText().toString();
		hideKeyboard();
	}

	@Override
	public void onBackPressed() {
		// Starts User_Merchant_Select_Activity without calling super, so this screen stays in the
		// back stack.
		Intent back = new Intent(Mobile_Number_of_Merchant_Activity.this,
				User_Merchant_Select_Activity.class);
		startActivity(back);
	}

	@Override
	public void onClick(View v) {

		if (v == submitButton) {

			// Same length gate as the customer screen: under ten characters shows a toast, exactly
			// ten proceeds, and longer text does nothing.
			if (mobileEditText.getText().toString().length() < 10) {
				Toast.makeText(getApplicationContext(),
						"Please enter valid data", Toast.LENGTH_SHORT).show();
			} else if (mobileEditText.getText().toString().length() == 10) {

				String mobile = mobileEditText.getText().toString();

				boolean isValid = false;

				// A first entry of "no" marks the list as unrestricted, so any ten-digit number is
				// accepted. Otherwise the number must match one entry.
				if (!JdPayApplication.merchantMobileNumbers.get(0).matches("no")) {

					for (int i = 0; i < JdPayApplication.merchantMobileNumbers.size(); i++) {

						// Each stored entry is applied as a regular expression over the whole
						// input. With entries 9876543210 and 9123456789, the input 9123456789
						// fails the first, matches the second, and the loop stops there.
						if (mobile.matches(JdPayApplication.merchantMobileNumbers.get(i))) {

							isValid = true;
							break;

						}

					}
				} else {
					isValid = true;
				}

				if (!isValid) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Mobile_Number_of_Merchant_Activity.this);
					// Setting Dialog Message
					alertDialog
							.setMessage("This mobile number is not assosciated with this company. Please try again.");
					alertDialog.setTitle("JDPay");

					// ClearNumberClickListener handles OK. The dialog cannot be cancelled any
					// other way.
					alertDialog.setPositiveButton("OK",
							new ClearNumberClickListener(
									Mobile_Number_of_Merchant_Activity.this));
					alertDialog.setCancelable(false);

					// Showing Alert Message
					alertDialog.create().show();

				} else {

					// Keeps the current company name and records the mobile number. The other four
					// detail fields are replaced with empty strings.
					JdPayApplication.setMerchantDetails(
							JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant), "",
							"", mobile, "", "");
					
					MerchantOtpTask call = new MerchantOtpTask(this, this);
					// Unlike LoginTask on the customer screen, this task gets the number as its
					// execute argument.
					call.execute(mobile);

				}

			}
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_of_merchant);

		appContext = getApplicationContext();
		
		ActionBar actionBar = getActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(colorDrawable);

		JdPayApplication.setWhiteBackground(
				findViewById(R.id.activity_number_of_merchant_layout), this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		submitButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		
		// Above API level 9, main-thread disk and network work is permitted without StrictMode
		// flagging it.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mobileEditText = (AutoCompleteTextView) findViewById(R.id.mobile_editText);

		suggestionAdapter = new MerchantNumberAdapter(this, this,
				R.layout.list_black_text, JdPayApplication.merchantMobileNumbers);

		mobileEditText.setAdapter(suggestionAdapter);
		// With a threshold of 1, suggestions from the adapter appear after the first typed
		// character.
		mobileEditText.setThreshold(1);
		mobileEditText.addTextChangedListener(mobileTextWatcher);

		mobileEditText.setOnItemClickListener(new MerchantItemClickListener(
				Mobile_Number_of_Merchant_Activity.this));

		// The watcher is already attached at this point, so clearing the field here passes through
		// mobileTextWatcher.
		if (mobileEditText.getText().toString() != "") {
			mobileEditText.setText("");
		}

		usbFilter = new IntentFilter();
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		// Paired with unregisterReceiver in onDestroy, which throws if the receiver is not
		// registered.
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

			// Shows the stored appVersion when it is non-empty. Otherwise it shows the package
			// versionName, and nothing if that lookup throws.
			if (JdPayApplication.appVersion.length() < 1) {
				// Get the application's version number for eg "1.0"
				PackageManager manager = appContext.getPackageManager();
				PackageInfo info;
				try {
					info = manager.getPackageInfo(appContext.getPackageName(),
							0);
					Toast.makeText(Mobile_Number_of_Merchant_Activity.this,
							info.versionName, Toast.LENGTH_SHORT).show();
				} catch (NameNotFoundException e) {

				}

			} else {

				Toast.makeText(Mobile_Number_of_Merchant_Activity.this,
						JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();

			}

			break;
		default:
			break;
		}
		// Every item is reported as handled.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		submitButton
				.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
		// Returning to this screen empties the field, but selectedNumber keeps its earlier value.
		if (mobileEditText.getText().toString() != "") {
			mobileEditText.setText("");
		}

	}
}
