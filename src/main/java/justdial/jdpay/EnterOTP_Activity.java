/*
 * Verifies a one-time code sent to JdPayApplication.mobileForOtp. The code comes from two paths.
 * The check button requires at least six characters. onResult takes any non-empty string and
 * starts VerifyOtpTask at once. The resend button starts ResendOtpTask. Each onResume builds and
 * registers a new SmsReceiver for incoming SMS broadcasts, and onPause unregisters it, so it only
 * listens while the screen is in front. Where Back goes, and whether the company line appears,
 * depend on static state in JdPayApplication.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EnterOTP_Activity extends Activity implements OnClickListener,
		ResultCallback {

	TextView otpMessageView, companyDetailsView;
	Button checkOtpButton, resendOtpButton;
	Context appContext = null;
	public String mobileNumber;
	private EditText otpEditText;
	/**
	 * Replaced with a new instance on every onResume, and that instance is the one onPause and
	 * onDestroy later unregister.
	 */
	private SmsReceiver smsReceiver = null;
	private final TextWatcher otpTextWatcher = new OtpTextWatcher(this);
	/**
	 * Holds the code last submitted for checking. It is set from the text field on a valid click,
	 * or from onResult, before each VerifyOtpTask starts.
	 */
	public String otp = "";
	public Boolean loading = false;

	public void hideKeyboard() {
		// With no focused view there is no window token to hide the keyboard from, so the call is
		// skipped.
		if (this.getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Callback entry for code given this activity. Unlike the button path it skips the
	 * six-character check, so any non-empty string is submitted. An empty string is ignored and
	 * the field keeps its text.
	 */
	public void onResult(String str) {
		if (!str.isEmpty()) {
			// setText also fires otpTextWatcher, so the field's listener sees the delivered code
			// before verification starts.
			otpEditText.setText(str);
			otp = str;
			new VerifyOtpTask(this, this).execute();
		}
	}

	/**
	 * Replaces the content of fileName in the app's private files directory with data, in the
	 * platform default charset. Create and write failures only print a stack trace, so the caller
	 * gets no sign that nothing was written.
	 */
	public void writeFile(String fileName, String data) {

		// getFilesDir is the directory openFileOutput writes into, so the existence check and
		// delete act on the same file written below.
		File file = new File(getFilesDir(), fileName);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileOutputStream fos;

		try {
			fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(data.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackPressed() {
		// On first launch Back always goes to role selection, whatever the other flags hold.
		if (JdPayApplication.isFirstLaunch) {
			startActivity(new Intent(this, User_Merchant_Select_Activity.class));
		} else {
			// A customer mobile number of two or more characters sends the user back to biometric payment,
			// with the capture flag cleared first.
			if (JdPayApplication.customerMobile.length() > 1) {
				JdPayApplication.captureInProgress = false;
				startActivity(new Intent(this, Mobile_Bio_Pay_Activity.class));
			} else if (JdPayApplication.currentScreen == AppScreen.login) {
				startActivity(new Intent(this, mobileAuthentication.class));
			} else {
				startActivity(new Intent(this,
						User_Merchant_Select_Activity.class));
			}
		}
	}

	public void onClick(View v) {
		if (v == checkOtpButton) {
			otp = otpEditText.getText().toString();

			// Length is the only check. "12345" shows the toast, while "123456" and "abcdef" are
			// both submitted. Longer input is accepted unchanged.
			if (otp.length() < 6) {
				Toast.makeText(this, "Enter valid OTP", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The Selected color marks the button as pressed until onResume sets it back to
				// notSelected.
				checkOtpButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
						R.color.Selected));

				new VerifyOtpTask(this, this).execute();
			}
		}

		if (v == resendOtpButton) {
			resendOtpButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
					R.color.Selected));

			new ResendOtpTask(this, this).execute();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_otp);

		ActionBar actionBar = getActionBar();
		ColorDrawable actionBarColor = new ColorDrawable(Color
				.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(actionBarColor);

		JdPayApplication.setWhiteBackground(
				findViewById(R.id.enter_otp_layout), this);

		// Must be assigned before the ContextCompat color lookups below, which read appContext.
		appContext = getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mobileNumber = JdPayApplication.getMobileNumber();
		otpMessageView = (TextView) findViewById(R.id.textView4);
		companyDetailsView = (TextView) findViewById(R.id.company_details_tv);

		checkOtpButton = (Button) findViewById(R.id.check_otp_button);
		checkOtpButton.setOnClickListener(this);
		checkOtpButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
				R.color.notSelected));

		resendOtpButton = (Button) findViewById(R.id.resend_otp_button);
		resendOtpButton.setOnClickListener(this);
		resendOtpButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
				R.color.notSelected));

		otpEditText = (EditText) findViewById(R.id.otp_editText);
		otpEditText.addTextChangedListener(otpTextWatcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// onPause has normally unregistered the receiver already, so unregisterReceiver here
		// usually throws. Catching it lets super.onDestroy still run.
		try {
			Log.e(this.getClass().getSimpleName(),
					"onDestroy unregisterReceiver");
			unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.item1:
			// An empty cached version falls back to the installed package's versionName. If that
			// lookup fails, no toast appears. The method returns true for every item.
			if (JdPayApplication.appVersion.length() < 1) {
				PackageManager manager = appContext.getPackageManager();
				PackageInfo info;
				try {
					info = manager.getPackageInfo(appContext.getPackageName(),
							0);
					Toast.makeText(this, info.versionName, Toast.LENGTH_SHORT).show();
				} catch (NameNotFoundException e) {
				}
			} else {
				Toast.makeText(this, JdPayApplication.appVersion,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		return true;
	}

	public void onPause() {
		super.onPause();

		unregisterReceiver(smsReceiver);
	}

	public void onResume() {
		super.onResume();

		otpMessageView.setText("Please enter the otp sent to "
				+ JdPayApplication.mobileForOtp);
		System.out.println("moble number otp sent to is : "
				+ JdPayApplication.mobileForOtp);

		// Only the employee QR-tag and bank-form flows show merchant details. Other screens leave
		// companyDetailsView as laid out.
		if ((JdPayApplication.currentScreen == AppScreen.Employee_tag_qr)
				|| (JdPayApplication.currentScreen == AppScreen.Employee_bank_fill_form)) {

			String areaMerchantString = JdPayApplication
					.getLocationDetail(LocationField.location_area_merchant);
			// The separator follows only a non-empty area. Area "A" and city "C" give "Name: A,
			// C", while an empty area gives "Name: C".
			if (areaMerchantString.length() >= 1) {
				areaMerchantString += ", ";
			}
			companyDetailsView.setText(JdPayApplication
					.getMerchantDetail(MerchantField.comapny_name_merchant)
					+ ": "
					+ areaMerchantString
					+ JdPayApplication
							.getLocationDetail(LocationField.location_city_merchant));
		}

		try {
			smsReceiver = new SmsReceiver(this);
			Log.e(this.getClass().getSimpleName(), "mIncomingSmsOtpRead="
					+ smsReceiver);
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			Log.e(this.getClass().getSimpleName(), "intentFilter=" + filter);
			registerReceiver(smsReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing the field and resetting the button on each resume means a code typed before
		// leaving is not kept.
		otpEditText.setText("");
		checkOtpButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
				R.color.notSelected));
	}
}
