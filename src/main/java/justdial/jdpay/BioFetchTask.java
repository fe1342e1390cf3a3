/*
 * Looks up the enrolled fingerprint values for the activity's userId off the UI thread and records
 * the next screen in JdPayApplication. The screen is Payment when both Pfp and Sfp are present,
 * and Self_Enrollment otherwise or on any network or JSON error. onPostExecute reads that screen
 * back and opens the payment selection activity only for Payment.
 */
package justdial.jdpay;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class BioFetchTask extends AsyncTask<Void, Void, Void> {

	final Mobile_Number_of_Customer_Activity activity;
	
	BioFetchTask(
			Mobile_Number_of_Customer_Activity activity) {
		super();
		this.activity = activity;
	}

	protected Void doInBackground(Void... params) {
		
		try {

			JSONObject json = JdPayApplication.fetchJson("https://api.service.example/JDBio/JDBio.php?jduid=" + activity.userId);

			String psfp = json.getJSONObject("data").getString("Pfp");
			String ssfp = json.getJSONObject("data").getString("Sfp");

			// A value of five characters or fewer, including an empty string, counts as not
			// enrolled.
			if ((psfp.length() > 5) && (ssfp.length() > 5)) {
				JdPayApplication.setCurrentScreen(AppScreen.Payment);
			} else {
				JdPayApplication.setCurrentScreen(AppScreen.Self_Enrollment);
			}

		} catch (IOException e) {
			JdPayApplication.setCurrentScreen(AppScreen.Self_Enrollment);
			e.printStackTrace();
		} catch (JSONException e) {
			JdPayApplication.setCurrentScreen(AppScreen.Self_Enrollment);
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		
		activity.screen = JdPayApplication.getCurrentScreen();

		if (activity.screen == AppScreen.Payment) {

			Intent intent = new Intent(activity, Payment_family_reg_select_Activity.class);
			activity.startActivity(intent);
			
		} else if (activity.screen == AppScreen.Self_Enrollment) {
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();

	}
}
