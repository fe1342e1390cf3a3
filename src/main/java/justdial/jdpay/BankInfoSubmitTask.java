/*
 * Registers a merchant with a remote service in the background. It gathers the merchant, location
 * and bank fields held by JdPayApplication into one JSON object, sends it as a URL query value,
 * and reads back a temp id and a status. onPreExecute opens a progress dialog on the activity, and
 * doInBackground runs submitMerchantDetails. onPostExecute then hands over to onSubmitResult,
 * which reads the registered flag set in the background and either moves on to
 * Merchant_Activating_Activity or shows a failure alert, closing the dialog afterwards.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class BankInfoSubmitTask extends AsyncTask
{
	JSONObject responseJson = null;
	String encodedData;
	/**
	 * Set by submitMerchantDetails on the worker thread and read by onSubmitResult afterwards; it
	 * stays false on any network or JSON failure.
	 */
	boolean registered = false;
	final BankInfo_Activity activity;
	Context context;
	public BankInfoSubmitTask(BankInfo_Activity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}
	
 
	/**
	 * Ignores its arguments and always returns null; the outcome travels through registered,
	 * responseJson and JdPayApplication.tempId instead.
	 */
	protected Void submitMerchantDetails(String... values)
	{
		JSONObject jsonObj;
		
			try
			{
					jsonObj = new JSONObject();
		 
				try 
				{
					jsonObj.put("bname", JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
					jsonObj.put("conper", JdPayApplication.getMerchantDetail(MerchantField.name_merchant));
					jsonObj.put("desig", JdPayApplication.getMerchantDetail(MerchantField.designation_merchant));
					jsonObj.put("mobno", JdPayApplication.getMerchantDetail(MerchantField.mobilenumber_merchant));
					jsonObj.put("landline", JdPayApplication.getMerchantDetail(MerchantField.landline_merchant));
					jsonObj.put("email", JdPayApplication.getMerchantDetail(MerchantField.emailid_merchant));
					jsonObj.put("bldg", JdPayApplication.getLocationDetail(LocationField.location_building_name_merchant));
					jsonObj.put("strt", JdPayApplication.getLocationDetail(LocationField.location_street_merchant));
					jsonObj.put("area", JdPayApplication.getLocationDetail(LocationField.location_area_merchant));
					jsonObj.put("lndmk", JdPayApplication.getLocationDetail(LocationField.location_landmark_merchant));
					jsonObj.put("pincode", JdPayApplication.getLocationDetail(LocationField.location_pincode_merchant));
					jsonObj.put("city", JdPayApplication.getLocationDetail(LocationField.location_city_merchant));
					jsonObj.put("country", "India");
					
					jsonObj.put("beneficiaryname", JdPayApplication.getBankDetail(BankField.bank_beneficiary_name));
					jsonObj.put("actype", JdPayApplication.getBankDetail(BankField.bank_account_type));
					jsonObj.put("acno", JdPayApplication.getBankDetail(BankField.bank_account_number));
					jsonObj.put("cacno", JdPayApplication.getBankDetail(BankField.bank_reenter_account_number));
					jsonObj.put("ifsc", JdPayApplication.getBankDetail(BankField.bank_ifsc_code));
					jsonObj.put("bankname", JdPayApplication.getBankDetail(BankField.bank_name));
					jsonObj.put("branch", JdPayApplication.getBankDetail(BankField.bank_branch));
					
					jsonObj.put("std", "");
			        jsonObj.put("lndisp", "");
			        jsonObj.put("lndfdbk", "");
			        jsonObj.put("mobfdbk", "");
			        jsonObj.put("emdisp", "");
			        jsonObj.put("emfdbk", "");
			        jsonObj.put("datact", JdPayApplication.getLocationDetail(LocationField.location_city_merchant));
			        // The same stored merchant latitude and longitude are sent for the pin,
			        // street, landmark and area positions, while every geocode key is sent empty.
			        jsonObj.put("lat", JdPayApplication.merchantLatitude);
			        jsonObj.put("lng", JdPayApplication.merchantLongitude);
			        jsonObj.put("geocode", "");
			        jsonObj.put("strtlat", JdPayApplication.merchantLatitude);
			    	jsonObj.put("strtlon", JdPayApplication.merchantLongitude);
			    	jsonObj.put("strtgeocode", "");
			    	jsonObj.put("lndmklat", JdPayApplication.merchantLatitude);
			    	jsonObj.put("lndmklon", JdPayApplication.merchantLongitude);
			    	jsonObj.put("lndmkgeocode", "");
			    	jsonObj.put("arealat", JdPayApplication.merchantLatitude);
			    	jsonObj.put("arealon", JdPayApplication.merchantLongitude);
			    	jsonObj.put("areageocode", "");
			    	jsonObj.put("area_auto", "1");
			    	jsonObj.put("f_area", JdPayApplication.getLocationDetail(LocationField.location_area_merchant));
			    	jsonObj.put("pin_level", "street");
			        jsonObj.put("storedgeocode", "");
			        jsonObj.put("case", "save");
			        jsonObj.put("city_pincodes", "");
					jsonObj.put("type_flag", "140737488355328");
					
					// The JSON text is first passed through BankInfo_Activity.escapeString, then
					// URL-encoded as UTF-8 below so it can travel as the single val query
					// parameter.
					encodedData = BankInfo_Activity.escapeString(jsonObj.toString());
				} catch (JSONException e1) {
				}
				String url = "https://win.service.example/26june2015/biopay.php?val="+URLEncoder.encode(encodedData, "UTF-8");
				responseJson = JdPayApplication.fetchJson(url);
				// tempid is read before status, so a response without tempid throws JSONException
				// and leaves registered false whatever its status says.
				JdPayApplication.tempId = responseJson.getString("tempid");
				
				// This is a substring test: status "0" counts as registered and "1" does not, but
				// "10" would also count because it contains 0.
				if (responseJson.getString("status").contains("0"))
					registered = true;
				else
					registered = false;
			}
			catch(IOException e)
			{
				registered = false;
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				registered = false;
				e.printStackTrace();
			}
			return null;
		} 

	/**
	 * Runs on the UI thread with the flag set in the background. Success opens the activation
	 * screen, while failure shows a non-cancelable alert whose OK button leads through
	 * MerchantSelectDialogListener to merchant selection. The progress dialog from onPreExecute is
	 * closed in both cases.
	 */
	protected void onSubmitResult(Void result)
	{
		if (registered == true)
		{
			Intent i = new Intent(activity,Merchant_Activating_Activity.class);
			activity.startActivity(i);
		}
		 else
		 {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog
					.setMessage(
							"Your details cound not be registered. Please try after sometime.")
					.setTitle("JDPay").setPositiveButton("OK", 
							new MerchantSelectDialogListener(this));
					 alertDialog.setCancelable(false);
			alertDialog.create().show();
		 }
		 
		 if (activity.mProcessingDialog != null && activity.mProcessingDialog.isShowing()) 
				activity.mProcessingDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		// Kept on the activity so onSubmitResult can find and dismiss it; it is not cancelable, so
		// the user waits for the request.
		activity.mProcessingDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait",true,false);
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object[] values)
	{
		// Arrays.copyOf turns the raw Object[] into String[]; a non-String argument would throw
		// ArrayStoreException here.
		return submitMerchantDetails(java.util.Arrays.copyOf(values, values.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onSubmitResult((Void)result);
	}
}
