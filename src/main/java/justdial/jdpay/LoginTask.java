/*
 * Looks up the customer by JdPayApplication.customerMobile in the background, storing the returned
 * jduid and a display name in JdPayApplication and the raw fields on the customer activity.
 * Afterwards it starts BioFetchTask when isOffline is set, or otherwise opens the amount entry
 * screen. In both cases it then dismisses the progress dialog it showed on the activity.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, Void> {
	final Mobile_Number_of_Customer_Activity activity;

	/**
	 * Cleared on any network or JSON failure. onPostExecute then blanks the stored name and jduid,
	 * so values written before a parse error part-way through are not kept.
	 */
	Boolean loadSucceeded = true;

	Context context;

	public LoginTask(Mobile_Number_of_Customer_Activity activity,Context applicationContext) {
		super();
		this.activity = activity;
		context = applicationContext;

	}

	protected Void doInBackground(Void... params) {

		try {
			JSONObject json = JdPayApplication.fetchJson("https://api.service.example/web_services/JDBio/JDBio.php?login=" + JdPayApplication.customerMobile);

			JdPayApplication.customerJduid = json.getJSONObject("results")
					.getString("jduid");

			activity.salutation = json.getJSONObject("results").getJSONObject("data")
					.getString("sal");

			activity.firstName = json.getJSONObject("results").getJSONObject("data")
					.getString("fn");
			activity.userId = json.getJSONObject("results").getString("jduid");
			
			// An empty salutation gives just the first name; otherwise the two are joined with a
			// dot, e.g. "Mr" and "X" give "Mr.X".
			if (activity.salutation.length() < 1) {
				JdPayApplication.customerName = activity.firstName;
			} else {
				JdPayApplication.customerName = activity.salutation + "." + activity.firstName;
			}

		} catch (IOException e) {
			e.printStackTrace();
			loadSucceeded = false;
		} catch (JSONException e) {
			e.printStackTrace();
			loadSucceeded = false;
		}
		
		return null;
	}

	protected void onPostExecute(Void result) {

		if (!loadSucceeded) {
			JdPayApplication.customerName = "";
			JdPayApplication.customerJduid = "";
		}

		if (JdPayApplication.isOffline) {
			new BioFetchTask(activity).execute();
		} else {
			Intent intent = new Intent(activity, EnterAmount_Activity.class);
			activity.startActivity(intent);
		}

		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(context,
				activity.getString(R.string.Title), "Please wait", true, false);

	}
}
