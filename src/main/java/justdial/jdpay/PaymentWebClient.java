/*
 * Drives the in-app payment web view: it fills a picked contact number into a page field when a
 * page finishes, and intercepts navigation to turn certain URLs into native screens. Tagging
 * redirects carry a flag and a merchant doc id, which either start DocIdLookupTask or show a
 * DialogHelper alert. The flag stays in taggingFlag, and the lookup task routes on it. The
 * constructor sets the static appContext that OtpSendTask and the intercept branches rely on.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentWebClient extends WebViewClient {

	Activity activity;
	/**
	 * Static, so the most recently constructed client's context is the one every instance and
	 * OtpSendTask use.
	 */
	static Context appContext;
	static ProgressDialog otpDialog;
	ProgressDialog pageDialog;
	ProgressDialog lookupDialog;
	ProgressDialog statusDialog;

	String taggingFlag = "";
	String lastUrl = "";
	public String cachedData = "";
	boolean cacheLoaded = false;

	public PaymentWebClient(Context applicationContext, Activity act,
			ProgressDialog progressDialog) {
		super();
		appContext = applicationContext;
		activity = act;
		pageDialog = progressDialog;
		pageDialog.show();
	}

	/**
	 * Reads the whole tempIdFile from app storage into cachedData and JdPayApplication.tempId,
	 * joining lines with no separator. It returns false and leaves both unchanged when the file is
	 * missing or unreadable.
	 */
	private boolean loadCache() {
		try {
			InputStream inputStream = appContext
					.openFileInput(JdPayApplication.tempIdFile);
			if (inputStream != null) {
				InputStreamReader streamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						streamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				cachedData = stringBuilder.toString();
				JdPayApplication.tempId = cachedData;
				cacheLoaded = true;
			}
		} catch (FileNotFoundException e) {
			cacheLoaded = false;
		} catch (IOException e) {
			cacheLoaded = false;
		}
		return cacheLoaded;
	}

	private static String escapeJs(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '%': sb.append("\\u0025"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits on commas without trimming, e.g. "111,222" gives two entries. Arrays.asList returns a
	 * fixed-size list, so callers cannot add to the result.
	 */
	public List<String> splitNumbers(String response) {
		return Arrays.asList(response.split(","));
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (JdPayApplication.currentScreen == AppScreen.PickContact) {
			// Only a picked number of at least nine characters is filled in, and it is then
			// cleared so later page loads do not fill it again. The script sets and focuses the
			// field and fires keyup through $, so the page's own handlers see the change.
			if (JdPayApplication.pickedContactNumber.length() >= 9) {
				String fieldId = escapeJs(JdPayApplication.pickContactFieldId);
				String fieldValue = escapeJs(JdPayApplication.pickedContactNumber);
				view.loadUrl("javascript:document.getElementById('"
						+ fieldId + "').value = '"
						+ fieldValue + "';"
						+ "document.getElementById('" + fieldId
						+ "').focus();" + "$('#" + fieldId
						+ "').keyup();");
				JdPayApplication.pickedContactNumber = "";
			}
		}
		pageDialog.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		System.out.println("ushouldoverriding" + " url" + url);

		// Returning true tells the WebView the app handled the URL; false lets the WebView go on
		// loading it.
		boolean returnVal = false;

		// Checks run in order, so a URL that matches several patterns takes the first branch, e.g.
		// one containing both "success" and "retry" counts as success.
		if (url.contains("jdext.php")) {

			Intent intent = new Intent(appContext,
					User_Merchant_Select_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);

			returnVal = true;

		} else if (url.contains("redirect_tagging?")) {
			JdPayApplication.setMerchantDocId("");

			// The URL must contain "&tagging=", and the flag is all the text after it, e.g.
			// "...&tagging=99" gives 99. Flags 1 and 99 also need "docid=" followed later by
			// "&compname", and the doc id is the text between them.
			String[] taggingParts = url.split("&tagging=");
			System.out.println(taggingParts[1]);
			taggingFlag = taggingParts[1];
			// A fresh list is needed because DocIdLookupTask adds numbers to it and must not see
			// an earlier merchant's entries.
			JdPayApplication.merchantMobileNumbers = new ArrayList<String>();

			// Flags 1 and 99 differ only in the isEnabled, isSkipped and screen values set before
			// the lookup.
			if (taggingParts[1].matches("1")) {
				JdPayApplication.setMerchantDocId(url.split("docid=")[1].split("&compname")[0]);
				JdPayApplication.isEnabled = false;
				JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
				new DocIdLookupTask(PaymentWebClient.this, activity).execute();

			} else if (taggingParts[1].matches("99")) {
				JdPayApplication.setMerchantDocId(url.split("docid=")[1].split("&compname")[0]);
				JdPayApplication.isSkipped = false;
				JdPayApplication.isEnabled = true;
				JdPayApplication.currentScreen = AppScreen.Employee_bank_fill_form;
				new DocIdLookupTask(PaymentWebClient.this, activity).execute();

			} else if (taggingParts[1].matches("98")) {
				taggingFlag = "98";
				if (taggingFlag == "98") {
					// The constructor only stores 98 as DialogHelper.lastCode, so the alert's OK
					// button returns to the selection screen.
					new DialogHelper(taggingFlag);
					
					DialogHelper.show(activity,"This mobile number is not assosciated with any contract.");
					returnVal = true;

				} else {

					JdPayApplication.setMerchantDocId(url.split("docid=")[1].split("&compname")[0]);
					cacheLoaded = loadCache();
					if (!cacheLoaded) {

						JdPayApplication.isEnabled = false;
						JdPayApplication.currentScreen = AppScreen.Employee_new_vendor_registration;

						Intent intent = new Intent(activity,
								Contactinfo_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} else {

						String msisdn = "";

						String[] tempIdParts = JdPayApplication.tempId.split(",");

						msisdn = tempIdParts[1];
						if (!msisdn.matches(JdPayApplication.getMerchantDocId())) {
						
						new DialogHelper("0");
						DialogHelper.show(
								activity,
								"There is a new vendor activation in progress. Please try after some time.");
						returnVal = true;
						} else {
							JdPayApplication.setMerchantDetails("","","",tempIdParts[1],"","");
							JdPayApplication.tempId = tempIdParts[0];

							JdPayApplication.merchantMobileNumbers.add(msisdn);

							new VendorActivationStatusTask(PaymentWebClient.this, activity).execute();
						}

					}
				}
			} else {

				// Any other flag shows an error whose OK button, with code 0, returns to the
				// selection screen.
				new DialogHelper("0");
				DialogHelper.show(activity, "Oops..Something went wrong. Please try after some time.");

			}

			returnVal = true;

		} else if (url.contains("Success") || url.contains("success")
				|| url.matches("http://dev.service.example/jdpay/payment/")) {
			if (JdPayApplication.currentScreen == AppScreen.Self_Payment_WebSearch){
				returnVal = false;
			}else{
				returnVal = false;
			}

		} else if (url.contains("t.service.example")) {

			Intent intent = new Intent(appContext,
					User_Merchant_Select_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);

			returnVal = true;

		} else if (url.contains("retry")) {
			// A URL containing "retry" counts as a failed payment: it shows a toast and then goes
			// back to the selection screen.
			Toast.makeText(appContext, "Payment Failure", Toast.LENGTH_LONG)
					.show();

			Intent intent = new Intent(appContext,
					User_Merchant_Select_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);

			returnVal = true;
		} else {
			view.loadUrl(url);

		}
		return returnVal;
	}
}
