/*
 * Checks whether the merchant picked in the list has bank details on record, and sends the user on
 * from there. onPreExecute shows a blocking progress dialog stored on the activity. doInBackground
 * fetches the bank-details JSON off the UI thread and sets the valid flag. onPostExecute, back on
 * the UI thread, closes the dialog and reads that flag: on success the selected doc id and shop
 * name become the merchant and the bio-pay screen opens, otherwise an alert returns the user to
 * merchant selection.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class BankCheckTask extends AsyncTask {
  final MainActivity activity;
  Context context;
  /**
   * Written by checkBankDetails on the worker thread and read by showBankCheckResult afterwards;
   * any exception leaves it false.
   */
  Boolean valid = false;

  public BankCheckTask(MainActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  protected Void checkBankDetails(String... param) {
    try {
      // The query uses JdPayApplication.selectedDocId, so that must be set by a list click before
      // the task runs.
      JSONObject response = JdPayApplication.fetchJson("https://transactions.payments.example/biopay_api/biopay/bankdetails?identifier=2&docid=" + JdPayApplication.selectedDocId + "&case=prod");
      JSONObject error = response.getJSONObject("error");
      // throws if the error code is missing
      error.getString("code");
      // Getting account number
      JSONObject data = response.getJSONObject("data");
      String accountNo = data.getString("account_no");
      // checking Merchant available or not
      if (accountNo.length() > 3) {
        valid = true;
      } else {
        valid = false;
      }

    } catch (IOException ioe) {
      ioe.printStackTrace();
      valid = false;
    } catch (JSONException je) {
      je.printStackTrace();
      valid = false;
    }
    return null;
  }

  protected void showBankCheckResult(Void param) {
    // progressDialog was assigned in onPreExecute, which always runs before this, so it is set
    // here.
    activity.progressDialog.dismiss();
    if (valid) {
      JdPayApplication.setMerchantDocId(JdPayApplication.selectedDocId);
      JdPayApplication.setMerchantCompanyName(JdPayApplication.selectedShopName);
      Intent activityChangerIntent = new Intent(activity, Mobile_Bio_Pay_Activity.class);
      activity.startActivity(activityChangerIntent);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Sorry. No bank information available for this company.").setTitle("JDPay");
      builder.setPositiveButton("OK", new GoToMerchantSelectListener(this));
      // Not cancellable, so the only way out of the alert is OK, which goes back to merchant
      // selection.
      builder.setCancelable(false);
      AlertDialog dialog = builder.create();
      dialog.show();
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
  }


  @Override
  protected Object doInBackground(Object[] objects) {
    // AsyncTask hands execute's arguments over as an Object array; they are copied into a String
    // array for checkBankDetails, which does not use them.
    return checkBankDetails(java.util.Arrays.copyOf(objects, objects.length, String[].class));
  }

  @Override
  protected void onPostExecute(Object param) {
    showBankCheckResult((Void) param);

  }


}
