/*
 * Entry screen. onCreate stores the installed version name in JdPayApplication.appVersion and
 * starts SplashImageLoadTask. Every onResume then decides where the user goes.
 * connectivityReceiver listens for connectivity changes between onResume and onPause, and
 * onDestroy unregisters it again. While JdPayApplication.isNetworkAvailable is false, no routing
 * happens. A stored ten-character mobile number loads the user details, from SharedPreferences or
 * the UserInfo.txt fallback, and runs HomeSplashDelayTask on a new thread. Any other stored number
 * sends the user to mobile authentication.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Home extends Activity {

	Context appContext = null;
	IntentFilter connectivityFilter;
	BroadcastReceiver connectivityReceiver = new HomeConnectivityReceiver(this);

	/**
	 * Joins lines with no separator. readString is set only after the loop, so a missing file, or
	 * a read error even after some lines, returns "".
	 */
	private String readFile(String fileName) {

		String readString = "";

		try {
			InputStream inputStream = openFileInput(fileName);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				readString = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return readString;
	}

	/**
	 * Does nothing unless reload is true and a dialog is held. Calling onResume directly reruns
	 * the network check and routing without a lifecycle change.
	 */
	public void dismissDialogAndReload(boolean reload) {
		if ((reload) && (JdPayApplication.alertDialog != null)) {
			JdPayApplication.alertDialog.dismiss();
			onResume();
		}
	}

	public void onBackPressed() {
		// Moves the task to the background instead of finishing, so this screen is still there
		// when the user returns.
		moveTaskToBack(true);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		JdPayApplication.setWhiteBackground(findViewById(R.id.home_layout), this);

		appContext = getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		PackageManager manager = appContext.getPackageManager();
		PackageInfo info;

		try {
			info = manager.getPackageInfo(appContext.getPackageName(), 0);
			// Other screens show appVersion from their menu, so it holds the version name until
			// something replaces it.
			JdPayApplication.appVersion = info.versionName;
		} catch (NameNotFoundException e) {
		}

		// Started after appVersion is stored.
		SplashImageLoadTask imageLoader = new SplashImageLoadTask(this);
		imageLoader.execute();
	}

	public void onDestroy() {
		Log.d("SecuGen USB", "onDestroy()");
		super.onDestroy();

		try {
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
	}

	public void onPause() {
		super.onPause();

		try {
			// Unregistering a receiver that is not registered throws, and the exception is ignored
			// here.
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
	}

	public void onResume() {
		Log.d("SecuGen USB", "onResume()");
		super.onResume();

		connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, connectivityFilter);

		if (JdPayApplication.isNetworkAvailable(this)) {
			SharedPreferences sharedPreference = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			String phoneNumber = sharedPreference.getString("mobilenumber", "");

			// Exactly ten characters are required. An empty or nine-character stored number takes
			// the else branch to authentication.
			if (phoneNumber.length() == 10) {
				String jdUid = sharedPreference.getString("jduid", "");
				String mobile = sharedPreference.getString("mobilenumber", "");
				String username = sharedPreference.getString("username", "");
				String email = sharedPreference.getString("email", "");
				JdPayApplication.setUserDetails(jdUid, mobile, username, email);

				// The preference values are applied first. An empty stored username makes all four
				// be replaced by the fields from UserInfo.txt.
				if (sharedPreference.getString("username", "").length() == 0) {
					String str = readFile("UserInfo.txt");
					String[] fields = str.split(",");
					String jduid = "";
					String mobnum = "";
					String name = "";
					String fileEmail = "";

					// Fields are taken by position: jduid, mobile, name, email. Extra fields are
					// ignored and missing ones stay "". "id,num,name" leaves the email "", and an
					// empty file leaves all four "".
					for (int i = 0; i < fields.length; i++) {
						if (i == 0) {
							jduid = fields[i];
						}

						if (i == 1) {
							mobnum = fields[i];
						}

						if (i == 2) {
							name = fields[i];
						}

						if (i == 3) {
							fileEmail = fields[i];
						}
					}

					JdPayApplication.setUserDetails(jduid, mobnum, name, fileEmail);
				}

				Looper looper = Looper.getMainLooper();
				Handler handler = new Handler(looper);
				// The Handler is bound to the main looper, so HomeSplashDelayTask is given a way
				// to reach the UI thread from its own thread.
				new Thread(new HomeSplashDelayTask(this, handler)).start();
			} else {
				// Both flags are reset before handing over to authentication.
				JdPayApplication.isMerchantSet = false;
				JdPayApplication.isSelfPayment = true;
				Intent i = new Intent(this, mobileAuthentication.class);
				startActivity(i);
			}
		}
	}
}
