/*
 * Gathers a family member's details and keeps a USB attach/detach receiver registered for the
 * whole life of the activity, from onCreate to onDestroy. Every click first hides the keyboard. A
 * click on any of the five relation buttons then needs a non-empty name, or it is refused with a
 * toast. An accepted click turns that button to the Selected color, returns the other four to
 * notSelected and stores the matching Relation. Email and mobile are copied exactly as typed, with
 * no checks. Back always returns to the family-registration selection screen.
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
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

/**
 * Collects a family member's name, email and mobile number, plus the relation chosen with one of
 * five buttons. Each accepted click copies the fields into JdPayApplication.
 */
public class FamilyReg_Info_Activity extends Activity implements OnClickListener, Runnable {

	/**
	 * After an accepted click exactly one of the five shows the Selected color, and all five start
	 * as notSelected.
	 */
	private Button spouseButton, parentButton, childButton, siblingButton,
			friendButton;
	private EditText nameEditText, mobileEditText, emailEditText;
	/**
	 * memberName, memberEmail and memberMobile keep the values from the last accepted click.
	 * mobileNumber is the account's own number, shown at the top of the screen.
	 */
	public String mobileNumber, memberName, memberEmail, memberMobile;
	private IntentFilter usbFilter;

	private Context appContext = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so USB broadcasts still reach it while
	 * the activity is paused.
	 */
	BroadcastReceiver usbReceiver = new FamilyRegUsbReceiver(this);

	/**
	 * Takes the token from the given view rather than the focused one, so it works whichever view
	 * was clicked.
	 */
	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	/**
	 * Receives the four buttons that were not chosen, in any order. Each caller passes the clicked
	 * button's four siblings after highlighting the clicked one, which keeps exactly one button
	 * highlighted.
	 */
	public void resetButtonColors(Button b1, Button b2, Button b3, Button b4,
			Context context) {

		b1.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.notSelected));
		b2.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.notSelected));
		b3.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.notSelected));
		b4.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.notSelected));
	}

	public void onBackPressed() {
		startActivity(new Intent(this, Payment_family_reg_select_Activity.class));
	}

	public void onClick(View v) {

		Context context = getApplicationContext();
		// Runs before validation, so the keyboard also closes on a refused click.
		hideKeyboard(FamilyReg_Info_Activity.this, v);

		// The name is only required when one of the relation buttons was clicked
		if (!(v == spouseButton || v == childButton || v == siblingButton
				|| v == friendButton || v == parentButton)
				|| nameEditText.getText().toString().length() != 0) {
			// v matches at most one button, so the order of branches does not matter. A view that
			// is none of the five skips every branch but still copies the fields below.
			if (v == spouseButton) {
				spouseButton.setTextColor(android.support.v4.content.ContextCompat.getColor(
						context, R.color.Selected));
				resetButtonColors(childButton, siblingButton, friendButton,
						parentButton, context);
				JdPayApplication.setRelation(Relation.spouse);
			} else if (v == childButton) {
				childButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
						R.color.Selected));
				resetButtonColors(spouseButton, siblingButton,
						friendButton, parentButton, context);
				JdPayApplication.setRelation(Relation.child);
			} else if (v == siblingButton) {
				siblingButton.setTextColor(android.support.v4.content.ContextCompat.getColor(
						context, R.color.Selected));
				resetButtonColors(spouseButton, childButton, friendButton,
						parentButton, context);
				JdPayApplication.setRelation(Relation.sibling);
			} else if (v == friendButton) {
				friendButton.setTextColor(android.support.v4.content.ContextCompat.getColor(
						context, R.color.Selected));
				resetButtonColors(spouseButton, childButton, siblingButton,
						parentButton, context);
				JdPayApplication.setRelation(Relation.friend);
			} else if (v == parentButton) {
				parentButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
						R.color.Selected));
				resetButtonColors(spouseButton, childButton, siblingButton,
						friendButton, context);
				JdPayApplication.setRelation(Relation.parent);
			}

			// Read after the relation is stored. Email and mobile may be empty, since only the
			// name is checked.
			memberName = nameEditText.getText().toString();
			memberEmail = emailEditText.getText().toString();
			memberMobile = mobileEditText.getText().toString();

			JdPayApplication.setDisplayName(memberName);
			JdPayApplication.setPaxEmail(memberEmail);
			JdPayApplication.setPaxMobile(memberMobile);
		} else {
			// A spouse click with an empty name lands here. The toast appears, and the earlier
			// relation, colors and stored fields stay unchanged.
			Toast.makeText(getApplicationContext(),
					getString(R.string.Enter_valid_name), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familyreginfo);

		appContext = getApplicationContext();

		ActionBar actionBar = getActionBar();
		ColorDrawable actionBarColor = new ColorDrawable(Color
				.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(actionBarColor);

		JdPayApplication.setWhiteBackground(
				findViewById(R.id.familyreginfo_layout), this);

		Context context = getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		mobileNumber = JdPayApplication.getMobileNumber();
		TextView mobileNumberTextView = (TextView) findViewById(R.id.mobile_number_textView);
		// Shows the account's own number from JdPayApplication, not the member's.
		mobileNumberTextView.setText(mobileNumber);

		spouseButton = (Button) findViewById(R.id.spouse_button);
		spouseButton.setOnClickListener(this);
		spouseButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
				R.color.notSelected));

		childButton = (Button) findViewById(R.id.child_button);
		childButton.setOnClickListener(this);
		childButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
				R.color.notSelected));

		parentButton = (Button) findViewById(R.id.parent_button);
		parentButton.setOnClickListener(this);
		parentButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
				R.color.notSelected));

		siblingButton = (Button) findViewById(R.id.sibling_button);
		siblingButton.setOnClickListener(this);
		siblingButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
				R.color.notSelected));

		friendButton = (Button) findViewById(R.id.friend_button);
		friendButton.setOnClickListener(this);
		friendButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
				R.color.notSelected));

		nameEditText = (EditText) findViewById(R.id.FamilyMemberName_editText);
		emailEditText = (EditText) findViewById(R.id.FamilyEmailID_editText);
		mobileEditText = (EditText) findViewById(R.id.FamilyMobileNumber_editText);

		usbFilter = new IntentFilter();
		// Attach and detach share one filter, so the single receiver handles both actions.
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		registerReceiver(usbReceiver, usbFilter);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void onDestroy() {
		Log.d("SecuGen USB", "onDestroy()");
		// Pairs with the only registerReceiver call, in onCreate.
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.item1:
			// An empty cached version falls back to the package manager's versionName. A failed
			// lookup shows nothing, and true is returned for every item.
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
		Log.d("SecuGen USB", "onPause()");
		super.onPause();
	}

	public void onResume() {
		Log.d("SecuGen USB", "onResume()");
		super.onResume();
	}

	public void run() {
		Log.d("SecuGen USB", "Enter run()");
		for (;;) {
		}
	}

}
