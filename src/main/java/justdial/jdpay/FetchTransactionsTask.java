package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the merchant's orders into the activity's lists, then shows them or a toast, and finally
 * dismisses the progress dialog.
 */
class FetchTransactionsTask extends AsyncTask<Void, Void, Void>
{
	final ListTransactionDetails_Activity activity;
	boolean hasData=false;
	Context context;
	JSONArray dataArray=null;

	public FetchTransactionsTask(ListTransactionDetails_Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The merchant docid is put into the query string as is, without URL encoding.
			JSONObject fetchedJsonObject = JdPayApplication
					.fetchJson("https://transactions.payments.example/biopay_api/biopay/fetchcomporders?docid="+JdPayApplication.getMerchantDocId()+"&case=prod");
			dataArray = fetchedJsonObject.getJSONArray("data");
			// Each order adds one entry to each of the seven lists, which stay matched by index. Its
			// fields are read before any list grows, so an order that lacks one adds to none. A
			// JSONException ends the loop, and orders added before it remain.
			for(int i=0; i<dataArray.length(); i++){
				JSONObject d = dataArray.getJSONObject(i);

				String orderId = d.getString("orderid");
				String amount = d.getJSONObject("payment").getString("payable_amount");
				String status = d.getJSONObject("payment").getString("payment_recieved");
				String date = d.getJSONObject("payment").getString("payment_date");

				String userName = d.getJSONObject("user").getString("user_name");
				String userMobile = d.getJSONObject("user").getString("user_mobile");
				activity.orderIds.add(orderId);
				activity.amounts.add(amount);
				activity.statuses.add(status);
				activity.dates.add(date);
				activity.customerNames.add(userName);
				activity.customerMobiles.add(userMobile);
				try{
					// A missing email adds placeholder text, so customerEmails keeps the same length
					// as the other lists.
					activity.customerEmails.add(d.getJSONObject("user").getString("user_email"));
				}catch (Exception e) {
					activity.customerEmails.add("No email ID found");
				}
				// Set once any order is parsed. An empty data array or a failed fetch leaves it
				// false, which shows the toast.
				hasData=true;				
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
		if(hasData){
			activity.populateRows();
		}else {
			Toast.makeText(activity, "No transactions to display", Toast.LENGTH_SHORT).show();
		}
		// The progress dialog is dismissed on both paths, after the result is shown.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(context, activity
				.getString(R.string.Title), "Please wait", true, false);
		super.onPreExecute();
	}
}
