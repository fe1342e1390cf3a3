/*
 * Sends the merchant's stored bank details to a remote service in the background, then acts on the
 * UI thread on the code the service returns. onPreExecute shows a blocking progress dialog that is
 * kept on the activity. doInBackground builds the registration query from application-wide
 * merchant, location and bank fields, then makes two more requests whose answers are ignored.
 * onPostExecute routes on the saved code: success opens either a QR scanning prompt or the
 * merchant activation screen, code "1" and used-up retries show error dialogs, and any other code
 * starts a new task. The response code is the only state passed from the background step to the UI
 * step.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class BankRegistrationTask extends AsyncTask<String, Void, Void> {
	/**
	 * Set by the background step and read in onRegistrationResult. If the request or the JSON
	 * parsing fails it stays empty, and "" contains neither "0" nor "1", so a failure falls into
	 * the retry branch.
	 */
	String responseCode = "";
	final BankInfo_Activity activity;

	/**
	 * The progress dialog is shown in this context; the retry path passes the activity itself.
	 */
	Context appContext;

	public BankRegistrationTask(BankInfo_Activity activity, Context context) {
		this.activity = activity;
		appContext = context;
	}

	/**
	 * Runs on the worker thread through doInBackground; params is never read. An IOException or
	 * JSONException is printed and swallowed, so every request after the failing one is skipped.
	 */
	protected Void registerBankDetails(String... params) {

		try {
			String accountType = "";
			// Matched by substring in order: a value containing "1" gives savings, otherwise one
			// containing "2" gives current, and any other value is sent as an empty acctype. For
			// example, "12" gives savings because the first check wins.
			if (activity.accountType.contains("1")) {
				accountType = "savings";
			} else if (activity.accountType.contains("2")) {
				accountType = "current";
			}

			// Free-text fields are URL-encoded as UTF-8 so that spaces or ampersands cannot split
			// the query. docid and acctype are appended as they are, and the merchant city is sent
			// twice, as city and as datacity.
			String urlString = "https://transactions.payservice.example/biopay_api/biopay/bankdetails?identifier=1"
					+ "&docid="
					+ JdPayApplication.getMerchantDocId()
					+ "&compname="
					+ URLEncoder.encode(JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant), "UTF-8")
					+ "&area="
					+ URLEncoder.encode(JdPayApplication.getLocationDetail(LocationField.location_area_merchant), "UTF-8")
					+ "&city="
					+ URLEncoder.encode(JdPayApplication.getLocationDetail(LocationField.location_city_merchant), "UTF-8")
					+ "&datacity="
					+ URLEncoder.encode(JdPayApplication.getLocationDetail(LocationField.location_city_merchant), "UTF-8")
					+ "&beneficiaryname="
					+ URLEncoder.encode(JdPayApplication.getBankDetail(BankField.bank_beneficiary_name), "UTF-8")
					+ "&accno="
					+ URLEncoder.encode(JdPayApplication.getBankDetail(BankField.bank_account_number), "UTF-8")
					+ "&acctype="
					+ accountType
					+ "&ifsc="
					+ URLEncoder.encode(JdPayApplication.getBankDetail(BankField.bank_ifsc_code), "UTF-8")
					+ "&bankname="
					+ URLEncoder.encode(JdPayApplication.getBankDetail(BankField.bank_name), "UTF-8")
					+ "&bstate="
					+ ""
					+ "&bcity="
					+ URLEncoder.encode(JdPayApplication.getBankDetail(BankField.bank_city), "UTF-8")
					+ "&bbranch="
					+ URLEncoder.encode(JdPayApplication.getBankDetail(BankField.bank_branch), "UTF-8")
					+ "&source=web&case=prod";

			JSONObject response = JdPayApplication.fetchJson(urlString);
			// getJSONObject throws if "error" is absent, which skips the follow-up requests below.
			JSONObject error = response.getJSONObject("error");

			// Only this code decides the outcome in onRegistrationResult.
			responseCode = error.getString("code");

			JdPayApplication.fetchJson(
					"https://transactions.payservice.example/biopay_api/biopay/tagvertical?docid="
							+ JdPayApplication.getMerchantDocId() + "&data_city="
							+ URLEncoder.encode(JdPayApplication.getLocationDetail(LocationField.location_city_merchant), "UTF-8")
							+ "&case=prod");

			// The employee flow registers the number the OTP was sent to, which
			// mobileAuthentication stores in mobileForOtp; other flows use the stored mobile
			// number.
			if (JdPayApplication.currentScreen == AppScreen.Employee_bank_fill_form) {
				JdPayApplication.fetchJson(
						"https://transactions.payservice.example/biopay_api/biopay/insertdata?docid="
								+ JdPayApplication.getMerchantDocId() + "&mobileno=" + JdPayApplication.mobileForOtp
								+ "&case=mobile&source=website");
			} else {
				JdPayApplication.fetchJson(
						"https://transactions.payservice.example/biopay_api/biopay/insertdata?docid="
								+ JdPayApplication.getMerchantDocId() + "&mobileno=" + JdPayApplication.getMobileNumber()
								+ "&case=mobile&source=website");
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Runs on the UI thread. The checks are substring tests taken in order, so a code such as "10"
	 * counts as success because "0" is tested first.
	 */
	protected void onRegistrationResult(Void result) {
		if (responseCode.contains("0")) {
			Toast.makeText(activity.getBaseContext(), "Registered successfully", Toast.LENGTH_LONG).show();

			if (JdPayApplication.currentScreen == AppScreen.Employee_bank_fill_form) {
				// The screen changes before the dialog opens, so the rest of the app sees the
				// employee tagging step.
				JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
				AlertDialog.Builder ab = new AlertDialog.Builder(activity);
				ab.setMessage("Please scan the qr code for tagging the vendor.");
				ab.setTitle("JDPay");
				// Because the dialog cannot be cancelled, OK is the only way out, and it opens the
				// scanner through this task's activity.
				ab.setPositiveButton("OK", new QrScannerClickListener(this));
				ab.setCancelable(false);
				ab.create().show();
			} else {
				Intent i = new Intent(activity, Merchant_Activating_Activity.class);
				activity.startActivity(i);
			}

		} else if (responseCode.contains("1")) {
			// This error path also moves to the tag QR screen, whichever flow started the task.
			JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setMessage("There was an issue updating/modifying your bank details. Please try again after some time.");
			ab.setTitle("JDPay");
			ab.setPositiveButton("OK", new BankUpdateIssueClickListener(this));
			ab.setCancelable(false);
			ab.create().show();
		} else {
			// No recognised response code: retry up to three times
			if (activity.retryCount < 3) {
				activity.retryCount++;
				// A fresh task is needed because an AsyncTask instance can execute only once. This
				// task's dialog is closed first, since the new task shows its own in its place.
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				new BankRegistrationTask(activity, activity).execute();
				// Calling execute from the UI thread runs the new task's onPreExecute at once, so
				// activity.progressDialog already refers to the new dialog. Without this return,
				// the block below would close it.
				return;
			} else {
				JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
				AlertDialog.Builder ab = new AlertDialog.Builder(activity);
				ab.setMessage("Your bank account details could not be updated. Please try again after some time.");
				ab.setTitle("JDPay");
				ab.setPositiveButton("OK", new BankUpdateFailedClickListener(this));
				ab.setCancelable(false);
				ab.create().show();
			}
		}
		// Closes the onPreExecute dialog on every path that does not retry.
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		// Always returns null; the outcome travels through responseCode.
		return registerBankDetails(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onRegistrationResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is indeterminate and cannot be cancelled. It is stored on the activity so the
		// result step and retries can dismiss it.
		activity.progressDialog = ProgressDialog.show(appContext, activity.getString(R.string.Title),
				"Please wait", true, false);
	}
}
