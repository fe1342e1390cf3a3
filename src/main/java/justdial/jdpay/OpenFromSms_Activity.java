/*
 * Handles a link opened from an SMS. It takes the second hyphen-separated part of the intent's
 * data URI as the payment order id, stores it in JdPayApplication with paymentRedirect set, then
 * hands over to payment_activity and finishes itself. onCreate only sets up the appearance; the
 * work happens in onResume.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

public class OpenFromSms_Activity extends Activity {

	Context appContext = null;
	String smsPayload = "";

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_from_sms);

		appContext = getApplicationContext();
		
		ActionBar actionBar = getActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(colorDrawable);

		JdPayApplication.setWhiteBackground(findViewById(R.id.activity_open_from_sms_layout),
				this);

	}

	@Override
	public void onResume() {

		super.onResume();

		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Uri data = getIntent().getData();
		// With no data or no hyphen, this returns and the screen simply stays open. For
		// "x-abc-def" the split gives three parts, and only "abc" is used.
		if (data == null || data.toString().split("-").length < 2)
			return;
		smsPayload = data.toString().split("-")[1];

		JdPayApplication.setPaymentOrderId(smsPayload);

		JdPayApplication.paymentRedirect = true;
		
		Toast.makeText(getApplicationContext(), smsPayload, Toast.LENGTH_LONG).show();
		Intent paymentIntent = new Intent(OpenFromSms_Activity.this,
				payment_activity.class);
		startActivity(paymentIntent);
		// Finishing keeps this screen out of the back stack once payment_activity is started.
		finish();

	}

}
