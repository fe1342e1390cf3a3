/*
 * Fetches the merchant record for the current merchant doc id in the background and stores its
 * mobile numbers, company name, area and city in JdPayApplication. It then routes the user by the
 * owning PaymentWebClient's taggingFlag. A progress dialog is kept on the client: it is shown in
 * onPreExecute and dismissed at the end of onPostExecute. Before execute, the caller must set the
 * doc id and reset merchantMobileNumbers to a fresh mutable list, as PaymentWebClient does.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class DocIdLookupTask extends AsyncTask<String, Void, Void> {

	final PaymentWebClient webClient;
	/**
	 * Set in the background when the record has fewer than ten mobile characters; onPostExecute
	 * resets it after acting on it.
	 */
	boolean noMobile = false;
	Activity activity;
	public DocIdLookupTask(PaymentWebClient paymentWebClient, Activity act) {
		super();
		webClient = paymentWebClient;
		activity = act;
	}

	protected Void doInBackground(String... params) {
		
		
		try {
			JSONObject json = JdPayApplication.fetchJson("https://t.service.example/india_api_write/26june2015/jdpay.php?act=spcall&docid=" + JdPayApplication.getMerchantDocId());
			
			
			
			String mobilenumbers = json.getJSONObject(JdPayApplication.getMerchantDocId()).getString("mobile");

			// A value longer than ten characters is treated as a comma-separated list, e.g. two
			// ten-digit numbers joined by a comma give 21 characters and split into two entries.
			// Exactly ten characters is one number. Anything shorter marks the merchant as having
			// no usable number and adds a "no" entry.
			if (mobilenumbers.length()>10) {
				
				JdPayApplication.merchantMobileNumbers = webClient
						.splitNumbers(mobilenumbers);
			} else if (mobilenumbers.length() == 10) {
				
				JdPayApplication.merchantMobileNumbers.add(mobilenumbers);
			}else if (mobilenumbers.length()<10){
				noMobile = true;
				JdPayApplication.merchantMobileNumbers.add("no");
				
			}
			
			String companyname =json.getJSONObject(JdPayApplication.getMerchantDocId()).getString("companyname");
			
			String city =json.getJSONObject(JdPayApplication.getMerchantDocId()).getString("data_city");
			
			String area =json.getJSONObject(JdPayApplication.getMerchantDocId()).getString("area");
			JdPayApplication.setMerchantDetails(companyname, "", "", "","", "");
			JdPayApplication.setLocationDetails("", "", "",area,"", "",city, "", "India");
			JdPayApplication.setMerchantCompanyName(companyname);

		} catch (IOException e) {

			// On a failure the number list and merchant details stay as they were and noMobile
			// stays false, so onPostExecute still routes by the list size.
			e.printStackTrace();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Void result) {

		if (noMobile ==true) {
			noMobile = false;
			
			Intent intent = new Intent(
					webClient.activity, User_Merchant_Select_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webClient.activity.startActivity(intent);
		} else {
			if (webClient.taggingFlag.matches("99")) {
				JdPayApplication.currentScreen = AppScreen.Employee_bank_fill_form;

				if (JdPayApplication.merchantMobileNumbers.size() > 1) {
					Intent intent = new Intent(webClient.activity,
							ListView_mobileNumber.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					webClient.activity.startActivity(intent);

				} else if (JdPayApplication.merchantMobileNumbers.size() == 1) {
					new OtpSendTask(webClient.activity)
							.execute(JdPayApplication.merchantMobileNumbers.get(0));
				}
			} else if (webClient.taggingFlag.matches("1")) {

				JdPayApplication.isSkipped = true;
				JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
				if (JdPayApplication.merchantMobileNumbers.size() > 1) {
					Intent intent = new Intent(webClient.activity,
							ListView_mobileNumber.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					webClient.activity.startActivity(intent);

				} else if (JdPayApplication.merchantMobileNumbers.size() == 1) {
					new OtpSendTask(webClient.activity)
							.execute(JdPayApplication.merchantMobileNumbers.get(0));
				}
			}
		}

		if (webClient.lookupDialog != null) {
			if (webClient.lookupDialog.isShowing()) {
				webClient.lookupDialog.dismiss();
			}
		}
	}

	protected void onPreExecute() {
		webClient.lookupDialog = ProgressDialog.show(this.activity,
				"JDPay", "Please wait", true, false);
		super.onPreExecute();

	}
}
