/*
 * Requests an OTP for the given merchant mobile number in the background and records the number in
 * JdPayApplication.mobileForOtp. It then opens the OTP entry screen on success, or shows a toast
 * otherwise. Its progress dialog lives on the merchant activity: it is shown in onPreExecute and
 * dismissed after the result.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class MerchantOtpTask extends AsyncTask<String, Void, Void> {
	final Mobile_Number_of_Merchant_Activity activity;

	Context context;
	boolean sent = false;
	/**
	 * Set only when the server answered but its result lacked "sent". A network or JSON failure
	 * leaves both flags false, which picks the generic could-not-send message instead of the limit
	 * message.
	 */
	boolean limitReached = false;

	public MerchantOtpTask(
			Mobile_Number_of_Merchant_Activity activity,
			Context applicationContext) {
		super();
		this.activity = activity;
		context = applicationContext;

	}

	protected Void doInBackground(String... params) {
		// The number must be the first execute argument; calling execute with no arguments throws
		// here.
		String mobilenumber = params[0];
		JdPayApplication.mobileForOtp = mobilenumber;
		try {
			JSONObject json = JdPayApplication.fetchJson("https://win.service.example/26june2015/sendvcode.php?mobile=" + mobilenumber
					+ "&wap=1&source=2&isdcode=0091"
					+ "&fname=&cCode=+91&emailid=support@mail.example");

			if (json.getString("result").contains("sent")) {
				sent = true;
			} else {
				sent = false;
				limitReached = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		if (sent) {
			Intent intent = new Intent(activity, EnterOTP_Activity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					limitReached ? "Maximum limit reached for sending otp. Please try again later"
							: "OTP couldn't be sent. Please try again later",
					Toast.LENGTH_SHORT).show();

		}
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}

	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(context,
				activity.getString(R.string.Title), "Please wait", true, false);
		super.onPreExecute();

	}
}
