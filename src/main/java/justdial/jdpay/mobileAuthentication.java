/*
 * Collects a name and a 10-digit mobile number, asks a remote service to send an OTP, and then
 * either opens the OTP entry screen or waits for the OTP to arrive by SMS. onCreate asks for SMS
 * permission and then storage permission, and the permission callback records whether SMS can be
 * read; that flag chooses the path once the OTP is sent. onResume registers an SMS receiver and a
 * connectivity receiver that feed onResult and showNetworkDialog, and onPause and onDestroy
 * unregister them. The check button validates the input and disables itself, submitForm starts a
 * thread for the request, and sendOtp posts the outcome back to the UI thread.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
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
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class mobileAuthentication
		extends
			Activity
		implements
			View.OnClickListener,
			ResultCallback {

	ProgressDialog progressDialog;
	ProgressBar progressBar;

	Button checkButton;

	String fetchedLastName;
	String fetchedFirstName;
	String fetchedSalutation;
	String mobileNumber;
	String fetchedName;
	String fullName;

	/**
	 * An empty value makes sendOtp read the mobile number from the field again instead of using
	 * the captured one.
	 */
	String fetchedJduid = "";
	String email = "";
	EditText mobileEditText = null;
	EditText nameEditText = null;

	Context appContext = null;

	BroadcastReceiver connectivityReceiver = new AuthConnectivityReceiver(this);
	IntentFilter connectivityFilter;
	/**
	 * True while the SMS request is outstanding. The SMS and storage requests both use code 1, so
	 * this flag is how onRequestPermissionsResult tells their answers apart.
	 */
	boolean smsPermissionPending = false;
	boolean storagePermissionGranted = false;
	/**
	 * Read in sendOtp to choose between waiting for the SMS and opening the manual OTP screen.
	 */
	boolean smsPermissionGranted = false;
	private final TextWatcher mobileTextWatcher = new PhoneTextWatcher(this);
	private SmsReceiver smsReceiver = null;
	/**
	 * Holds the latest text passed to onResult, for the auto-verify task.
	 */
	String otpText = "";
	ProgressDialog verifyDialog;
	/**
	 * Stops repeated disconnect broadcasts from stacking several dialogs.
	 */
	boolean networkDialogShown = false;
	AlertDialog networkDialog;

	/**
	 * Runs on the thread that submitForm starts, so the fetch does not block the UI thread; its
	 * answer is handled on the UI thread.
	 */
	private void sendOtp() {
		try {
			// Stored application-wide before the request; BankRegistrationTask reads it in the
			// employee flow.
			JdPayApplication.mobileForOtp = mobileNumber;
			String otpUrl = "https://win.payservice.example/26june2015/sendvcode.php?mobile="
					+ URLEncoder.encode(JdPayApplication.mobileForOtp, "UTF-8")
					+ "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=otp.sender@mail.example";
			System.out.println("otp url :" + otpUrl);
			// A blocking network call, allowed here because this runs on a worker thread. If
			// "result" is missing, getString throws and the catch below reports the failure.
			JSONObject json = JdPayApplication.fetchJson(otpUrl);
			final String result = json.getString("result");
			runOnUiThread(new Runnable() {
				public void run() {
					// Any result containing "sent" counts as success; every other answer is shown
					// as the send-limit message.
					if (result.contains("sent")) {

						if (!smsPermissionGranted) {
							// With a fetched jduid the number captured in submitForm is used;
							// otherwise the field is read again.
							if (!fetchedJduid.isEmpty()) {
								JdPayApplication.setUserDetails(fetchedJduid, mobileNumber, nameEditText.getText()
										.toString(), email);
							} else {
								JdPayApplication.setUserDetails("", mobileEditText.getText().toString(), nameEditText
										.getText().toString(), "");
							}
							JdPayApplication.currentScreen = AppScreen.login;
							Intent i = new Intent(mobileAuthentication.this, EnterOTP_Activity.class);
							startActivity(i);
						} else {
							// SMS can be read: wait for the OTP to arrive automatically
							verifyDialog = ProgressDialog.show(mobileAuthentication.this, getString(R.string.Title),
									"Please wait while we verify your mobile number.", true, false);
							Timer t = new Timer();
							// Runs OtpTimeoutTask once, 30000 ms (30 s) later, on the Timer's own
							// background thread.
							t.schedule(new OtpTimeoutTask(mobileAuthentication.this), 30000);
						}

					} else {
						// Re-enables the button so the user can try again, and clears both fields.
						checkButton.setEnabled(true);
						Toast.makeText(getApplicationContext(),
								"Maximum limit reached for sending otp. Please try again later", Toast.LENGTH_SHORT)
								.show();
						mobileEditText.setText("");
						nameEditText.setText("");
					}
				}
			});
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			// Widgets may only be touched on the UI thread, so the error is posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					checkButton.setEnabled(true);
					Toast.makeText(getApplicationContext(), "OTP couldn't be sent. Please try again later",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestSmsPermission() {
		if (ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_SMS") != PackageManager.PERMISSION_GRANTED) {

			if (shouldShowRequestPermissionRationale("android.permission.RECEIVE_SMS")) {
			}
			smsPermissionPending = true;
			requestPermissions(new String[]{"android.permission.RECEIVE_SMS"}, 1);
		} else {
			requestStoragePermission();
			smsPermissionGranted = true;
		}

	}

	@Override
	public void onResult(String result) {
		if (!result.isEmpty()) {
			otpText = result;
			new AutoVerifyOtpTask(this, this).execute();
		}

	}

	/**
	 * Any existing file in the app's internal files directory is deleted and created again, then
	 * written through openFileOutput in private mode, which targets that same directory.
	 * Exceptions are printed, not thrown.
	 */
	public void saveToFile(String fname, String value) {

		String filePath = new File(getFilesDir(), fname).getPath();
		File file = new File(filePath);

		if (file.exists() == false) {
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

		FileOutputStream out;
		try {
			out = openFileOutput(fname, Context.MODE_PRIVATE);
			out.write(value.getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * false shows a non-cancellable dialog once. true dismisses that dialog if it was ever created
	 * and resets the guard, so a later loss of network shows it again.
	 */
	public void showNetworkDialog(boolean networkStatus) {
		if (!networkStatus) {
			if (!networkDialogShown) {
				networkDialogShown = true;
				AlertDialog.Builder adb = new AlertDialog.Builder(mobileAuthentication.this);
				adb.setTitle("");
				adb.setMessage("Please check if your mobile phone is connected to internet");
				adb.setCancelable(false);
				networkDialog = adb.create();
				networkDialog.setOnKeyListener(new MoveToBackKeyListener(this));
				networkDialog.show();
			}
		} else if (networkDialog != null) {
			networkDialogShown = false;
			networkDialog.dismiss();
		}
	}

	/**
	 * Returns false only on API 23 or later when the permission is missing; it then also requests
	 * it with code 1, and the answer goes to the non-pending branch of onRequestPermissionsResult.
	 */
	public boolean requestStoragePermission() {
		boolean flag = true;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Returns on the first connected WIFI or MOBILE entry. Entries of other types are passed over;
	 * the toast shows when no WIFI or MOBILE entry is connected.
	 */
	public void checkNetworkAvailability() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
		for (NetworkInfo info : networkInfo) {
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				if (info.isConnected() && info.isAvailable()) {
					return;
				}
			} else if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (info.isConnected() && info.isAvailable()) {
					return;
				}
			}
		}
		Toast.makeText(this, "Please check if internet connection is available",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The local mobileEditText shadows the field but finds the same view. Only exactly 10
	 * characters sends a request; fewer resets the button colour, and more matches neither branch.
	 */
	public void submitForm() {

		EditText mobileEditText = (EditText) findViewById(R.id.mobile_editText);

		fullName = nameEditText.getText().toString();
		mobileNumber = mobileEditText.getText().toString();

		if (mobileNumber.length() < 10) {
			checkButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		}

		if (mobileNumber.length() == 10) {
			hideKeyboard();
			// A new thread is used because sendOtp blocks on the network.
			new Thread(new Runnable() {
				public void run() {
					sendOtp();
				}
			}).start();

		}
	}

	public void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		moveTaskToBack(true);
	}

	@Override
	public void onClick(View view) {
		// The name must not be empty and the number must have at least 10 characters. The button
		// is then disabled so a second tap cannot send another OTP while the request runs. For
		// example, 11 digits pass here, but submitForm sends nothing.
		if (view == checkButton) {

			if (nameEditText.getText().toString().length() == 0) {
				Toast.makeText(this, "Please enter your name.", Toast.LENGTH_SHORT).show();
			} else if (mobileEditText.getText().toString().length() < 10) {
				Toast.makeText(this, "Please enter valid mobile number.", Toast.LENGTH_SHORT).show();
			} else {
				checkButton.setTextColor(ContextCompat.getColor(appContext, R.color.Selected));
				checkButton.setEnabled(false);
				submitForm();
			}

		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_authentication);
		appContext = getApplicationContext();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2F4D8D"));
		getActionBar().setBackgroundDrawable(colorDrawable);
		JdPayApplication.setWhiteBackground(findViewById(R.id.mobile_authentication_layout), this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Only shows a toast when offline; setup continues either way.
		checkNetworkAvailability();
		checkButton = (Button) findViewById(R.id.check_button);
		checkButton.setOnClickListener(mobileAuthentication.this);
		checkButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));

		// Lifts all thread-policy checks on the UI thread.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);

		mobileEditText = (EditText) findViewById(R.id.mobile_editText);
		if (mobileEditText.getText().toString() != "") {
			mobileEditText.setText("");
		}
		// Attached after the fields are cleared, so the watcher does not see that reset.
		mobileEditText.addTextChangedListener(mobileTextWatcher);

		nameEditText = (EditText) findViewById(R.id.fullname_editText);
		if (nameEditText.getText().toString() != "") {
			nameEditText.setText("");
		}

		Point device_size = new Point();
		getWindowManager().getDefaultDisplay().getSize(device_size);

		// Permission prompts start last, once the views are set up.
		requestSmsPermission();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		try {
			Log.e(getClass().getSimpleName(), "onDestroy unregisterReceiver");
		} catch (Exception e) {
			e.printStackTrace();
			super.onDestroy();
			return;
		}
		try {
			// Both calls share one try. unregisterReceiver throws for a receiver that is not
			// registered, as after onPause, and then the second call is skipped; the exception is
			// ignored.
			unregisterReceiver(smsReceiver);
			unregisterReceiver(connectivityReceiver);

		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.item1 :
				// Shows the application-wide appVersion when it is not empty, otherwise the
				// package's versionName. Every item returns true.
				if (JdPayApplication.appVersion.length() < 1) {
					PackageManager manager = appContext.getPackageManager();
					PackageInfo info;
					try {
						info = manager.getPackageInfo(appContext.getPackageName(), 0);
						Toast.makeText(this, info.versionName, Toast.LENGTH_SHORT).show();
					} catch (PackageManager.NameNotFoundException e) {
					}

				} else {
					Toast.makeText(this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
				}
				break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Receivers are removed while paused; onResume registers fresh ones.
			unregisterReceiver(smsReceiver);
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// For an SMS answer, whether granted or denied, the pending flag is cleared and
			// storage is requested next; that second answer then reaches the storage branches. For
			// example, granted SMS sets smsPermissionGranted, and the storage answer sets
			// storagePermissionGranted.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (smsPermissionPending) {
					smsPermissionPending = false;
					smsPermissionGranted = true;
					requestStoragePermission();
				} else {
					storagePermissionGranted = true;
				}
			} else if (smsPermissionPending) {
				smsPermissionPending = false;
				smsPermissionGranted = false;
				requestStoragePermission();
			} else {
				storagePermissionGranted = false;
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// A new receiver is created on each resume because onPause unregistered the previous
			// one.
			smsReceiver = new SmsReceiver(this);
			Log.e(getClass().getSimpleName(), "mIncomingSmsOtpRead=" + smsReceiver);
			IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			Log.e(getClass().getSimpleName(), "intentFilter=" + intentFilter);
			registerReceiver(smsReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, connectivityFilter);

		// Each resume, for example when returning from the OTP screen, re-enables the inputs and
		// resets the button colour.
		checkButton.setEnabled(true);
		nameEditText.setEnabled(true);
		checkButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));

		if (mobileEditText.getText().toString() != "") {
			mobileEditText.setText("");
		}
		if (nameEditText.getText().toString() != "") {
			nameEditText.setText("");
		}
	}

	public void showSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view takes focus before the keyboard is requested for it.
		view.requestFocus();
		imm.showSoftInput(view, 0);

	}
}
