/*
 * Shows a one-time code derived from a token in the app's private file named by
 * JdPayApplication.tokenFile. A tap on the generate button calls loadSavedData. If the read
 * succeeds, the joined text goes to OtpGenerator.currentOtp and the result is displayed. If it
 * fails, the display is blanked and a toast appears. onResume restores the button's color and
 * label and blanks the display, so a code never outlives a visit to the screen.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GenerateOTP_Activity extends Activity implements OnClickListener {

	private TextView otpTextView;
	private Button generateButton;
	private Context appContext = null;
	public String mobileNumber, jduid;
	/**
	 * Joined token text from the last successful read. A later failed read sets dataLoaded false
	 * but leaves this value as it was.
	 */
	String savedData = "";
	Boolean dataLoaded = false;

	/**
	 * Appends lines with no separator, so a file holding "ab" and "cd" on two lines yields "abcd".
	 * A missing file or a read error returns false and leaves savedData untouched.
	 */
	private boolean loadSavedData() {

		try {
			InputStream inputStream = openFileInput(JdPayApplication.tokenFile);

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
				savedData = stringBuilder.toString();
				dataLoaded = true;
			}
		} catch (FileNotFoundException e) {
			dataLoaded = false;
		} catch (IOException e) {
			dataLoaded = false;
		}

		return dataLoaded;
	}

	/**
	 * Back always goes to role selection.
	 */
	public void onBackPressed() {
		startActivity(new Intent(this, User_Merchant_Select_Activity.class));
	}

	public void onClick(View v) {
		if (v == generateButton) {
			// The file is reread on every click, so a token written in the meantime is picked up.
			// Without a readable token no code is shown.
			if (!loadSavedData()) {
				otpTextView.setText("");
				Toast.makeText(this, "No token found", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached only after a successful read, so savedData holds the content read on this
			// click.
			String otp = OtpGenerator.currentOtp(savedData);
			otpTextView.setText(otp);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_otp);

		ActionBar actionBar = getActionBar();
		ColorDrawable actionBarColor = new ColorDrawable(Color
				.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(actionBarColor);

		JdPayApplication
				.setWhiteBackground(findViewById(R.id.generate_otp_layout),
						this);

		appContext = getApplicationContext();

		mobileNumber = JdPayApplication.getMobileNumber();
		jduid = JdPayApplication.getJduid();

		generateButton = (Button) findViewById(R.id.generate_otp_button);
		generateButton.setOnClickListener(this);
		generateButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
				R.color.notSelected));

		otpTextView = (TextView) findViewById(R.id.otp_tv);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.item1:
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

	public void onResume() {
		Log.d("SecuGen USB", "onResume()");
		super.onResume();

		generateButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,
				R.color.notSelected));
		// Restores the label, in case other code on this screen changed it.
		generateButton.setText("Generate OTP");
		otpTextView.setText("");
	}
}
