/*
 * Checks whether the vendor under JdPayApplication.tempId has been processed and, if so, moves on
 * to mobile verification. onPreExecute shows a progress dialog kept in the PaymentWebClient's
 * statusDialog field. When the status API reports processed, doInBackground stores the live docid,
 * calls insertdata, and loads the company name, area and city from bankdetails into
 * JdPayApplication. onPostExecute then routes by the number of merchant mobiles or shows a wait
 * message, and always dismisses the dialog.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class VendorActivationStatusTask extends AsyncTask<Void, Void, Void> {

	final PaymentWebClient webClient;
	/**
	 * Ends up true only when every call in the processed branch finishes without an exception,
	 * because both catch blocks set it back to false.
	 */
	boolean processed = false;
	JSONObject json = null;
	Activity activity;

	public VendorActivationStatusTask(PaymentWebClient paymentWebClient,
			Activity act) {
		super();
		webClient = paymentWebClient;
		activity = act;
	}

	protected Void doInBackground(Void... params) {

		try {
			JSONObject json = JdPayApplication.fetchJson("https://win.service.example/26june2015/jdpay_status_api.php?docid=" + JdPayApplication.tempId);

			String processedFlag = json.getJSONObject("result").getString(
					"processed_flag");

			// The 0 test runs first, so a flag such as 10 counts as not processed; a flag with
			// neither digit also leaves processed false.
			if (processedFlag.contains("0")) {
				processed = false;

			} else if (processedFlag.contains("1")) {
				processed = true;
				String docId = json.getJSONObject("result")
						.getJSONObject("docid").getString("live");
				JdPayApplication.setMerchantDocId(docId);
				
				JdPayApplication.fetchJson(
						"https://transactions.service.example/biopay_api/biopay/insertdata?docid=" + docId + "&mobileno="+JdPayApplication.getMerchantDetail(MerchantField.mobilenumber_merchant)+"&case=mobile&source=website");

				// Set before the bankdetails call, so it stays true even if that call or its
				// parsing fails.
				JdPayApplication.isSkipped = true;
				JSONObject bankdetailsJson = JdPayApplication.fetchJson(
						"https://transactions.service.example/biopay_api/biopay/bankdetails?identifier=2&docid=" + JdPayApplication.getMerchantDocId() + "&case=prod");

				String companyName = bankdetailsJson.getJSONObject("data").getString("companyname");
				JdPayApplication.setMerchantCompanyName(companyName);
				// Only area, city and the country India are filled, and every other location slot
				// is overwritten with an empty string.
				JdPayApplication.setLocationDetails("", "", "",
						bankdetailsJson.getJSONObject("data").getString("area"),
						"", "", bankdetailsJson.getJSONObject("data").getString("city"),
						"", "India");

				JdPayApplication.setMerchantDetails(companyName, "", "", "","", "");

			}

		} catch (IOException e) {
			e.printStackTrace();
			processed = false;
		} catch (JSONException e) {
			e.printStackTrace();
			processed = false;
		}

		return null;
	}

	protected void onPostExecute(Void result) {

		if (processed) {
			JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
			webClient.taggingFlag = "1";

			// With no stored mobiles neither branch runs, so only the dialog is dismissed.
			if (JdPayApplication.merchantMobileNumbers.size() > 1) {
				Intent intent = new Intent(activity, ListView_mobileNumber.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);

			} else if (JdPayApplication.merchantMobileNumbers.size() == 1) {
				new OtpSendTask(activity).execute(JdPayApplication.merchantMobileNumbers
						.get(0));
			}
		} else {
			new DialogHelper("0");
			DialogHelper.show(activity,
					"We are processing your request. Please try after some time.");

		}

		if (webClient.statusDialog != null) {
			if (webClient.statusDialog.isShowing()) {
				webClient.statusDialog.dismiss();
			}
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		webClient.statusDialog = ProgressDialog.show(activity, "JDPay",
				"Please wait", true, false);
	}
}
