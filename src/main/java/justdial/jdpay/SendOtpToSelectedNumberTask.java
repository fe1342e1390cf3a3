/*
 * Sends an OTP request for a number picked on ListView_mobileNumber. onPreExecute puts a progress
 * dialog into the activity's progressDialog field. doInBackground records the number and calls the
 * send endpoint. onPostExecute then opens EnterOTP_Activity or shows a toast, and dismisses that
 * dialog.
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

class SendOtpToSelectedNumberTask extends AsyncTask<String, Void, Void> {
	final ListView_mobileNumber activity;
	Context context;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
	 * visible there.
	 */
	boolean sent = false;

	/**
	 * context is used only to show the progress dialog; navigation and the toast go through
	 * activity.
	 */
	public SendOtpToSelectedNumberTask(ListView_mobileNumber activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		// params[0] is the mobile number. It is stored before the request, so it is kept even when
		// sending fails.
		String mobile=params[0];
		JdPayApplication.mobileForOtp = mobile;
		try {
			// The number goes into the query as given, without URL encoding.
			JSONObject fetchedJsonObject = JdPayApplication
					.fetchJson("https://win.payments.example/26june2015/sendvcode.php?mobile="
							+ mobile
							+ "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=android.app@mail.example");
			// Any result text that contains "sent" counts as success.
			if (fetchedJsonObject.getString("result").contains("sent")) {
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

	@Override
	protected void onPostExecute(Void result) {
			// Every other outcome shows the limit message, including a network or parse error,
			// since both leave sent false.
			if (sent) {
				Intent i = new Intent(activity, EnterOTP_Activity.class);
				activity.startActivity(i);
			}
			else {
				Toast.makeText(activity.getApplicationContext(),"Maximum limit reached for sending otp. Please try again later",Toast.LENGTH_SHORT)
				.show();
			}
		// The progress dialog is dismissed on both paths, after navigation or the toast.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and not cancelable, so only onPostExecute takes it down.
		activity.progressDialog = ProgressDialog.show(context, activity
				.getString(R.string.Title), "Please wait", true, false);
		super.onPreExecute();
	}
}
