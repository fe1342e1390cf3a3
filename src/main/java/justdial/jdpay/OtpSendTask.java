/*
 * Sends an OTP to the number passed to execute, and opens the OTP entry screen in a new task when
 * the reply's result contains "sent". It works from any activity, keeping its progress dialog in
 * the static PaymentWebClient.otpDialog and toasting through PaymentWebClient.appContext. A
 * PaymentWebClient must therefore have been constructed first.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class OtpSendTask extends AsyncTask<String, Void, Void> {

	Activity activity;
	
	boolean sent = false;

	public OtpSendTask(Activity act) {
		super();
		activity = act;
	}

	protected Void doInBackground(String... params) {
		String mobilenumber = params[0];
		// Stored before the request, so it holds the chosen number even when the send fails.
		JdPayApplication.mobileForOtp = mobilenumber;
		System.out.println("moble number otp sent to is : " + JdPayApplication.mobileForOtp);
		try {
			JSONObject json = JdPayApplication.fetchJson("https://win.service.example/26june2015/sendvcode.php?mobile=" + mobilenumber
					+ "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=support@mail.example");

			if (json.getString("result").contains("sent")) {
				sent = true;
			} else {
				sent = false;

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
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			// Every failure, including a network or JSON error, shows the limit-reached message.
			Toast.makeText(
					PaymentWebClient.appContext,
					"Maximum limit reached for sending otp. Please try again later",
					Toast.LENGTH_SHORT).show();

		}

		if (PaymentWebClient.otpDialog != null) {
			if (PaymentWebClient.otpDialog.isShowing()) {
				PaymentWebClient.otpDialog.dismiss();
			}
		}
	}

	protected void onPreExecute() {
		
		PaymentWebClient.otpDialog = ProgressDialog.show(activity,
				"JDPAY", "Please wait", true, false);
		
		super.onPreExecute();
		 
	}
}
