/*
 * Loads the current merchant's bank and business details and shows them on the merchant-details
 * screen. doInBackground fetches JSON for JdPayApplication.getMerchantDocId() and copies each
 * field of its data object into string fields on the activity. onPostExecute then fills the
 * activity's views from those fields, masking the account number and turning the account type into
 * a label, and closes the progress dialog opened in onPreExecute. The activity fields carry the
 * data from the worker thread to the UI thread.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class BankDetailsLoadTask extends AsyncTask {
  final MerchantDetails_Activity activity;
  Context context;

  public BankDetailsLoadTask(MerchantDetails_Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  /**
   * If fetching or parsing fails, the exception is printed and assignment stops: fields set before
   * the failing key keep their new values, and the rest keep what they held before.
   */
  protected Void loadBankDetails(String... param) {
    try {
      JSONObject response = JdPayApplication.fetchJson("https://transactions.payments.example/biopay_api/biopay/bankdetails?identifier=2&docid=" + JdPayApplication.getMerchantDocId() + "&case=prod");
      //Getting bank details
      activity.companyName = response.getJSONObject("data").getString("companyname");
      activity.area = response.getJSONObject("data").getString("area");
      activity.city = response.getJSONObject("data").getString("city");
      activity.beneficiaryName = response.getJSONObject("data").getString("beneficiary_name");
      activity.accountNumber = response.getJSONObject("data").getString("account_no");
      activity.accountType = response.getJSONObject("data").getString("account_type");
      activity.bankName = response.getJSONObject("data").getString("bank_name");
      activity.ifscCode = response.getJSONObject("data").getString("IFSC_code");
      activity.branchName = response.getJSONObject("data").getString("branch_name");
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } catch (JSONException je) {
      je.printStackTrace();
    }
    return null;
  }

  protected void showBankDetails(Void param) {
    activity.beneficiaryNameView.setText(activity.beneficiaryName);
    // The account number is split into one string per character so that the last three can be
    // picked out by index.
    String[] accountChars = activity.accountNumber.split("");
    int len = accountChars.length;
    String mask = "";
    // mask all but the last three characters of the account number
    if (len > 3) {
      // With six elements, the loop runs three times to build "***" and elements 3, 4 and 5 are
      // added, so 123456 shows as ***456; three elements or fewer are shown unmasked.
      for (int i = 0; i < accountChars.length - 3; i++) {
        mask = mask + "*";
      }
      activity.accountNumberView.setText(mask + accountChars[len - 3] + accountChars[len - 2] + accountChars[len - 1]);
    } else {
      activity.accountNumberView.setText(activity.accountNumber);
    }
    activity.ifscView.setText(activity.ifscCode);
    activity.bankNameView.setText(activity.bankName);
    activity.branchNameView.setText(activity.branchName);
    // Any account type that contains the character 2 is labelled Current account; every other
    // value, including an empty one, becomes Savings account.
    if (activity.accountType.contains("2")) {
      activity.accountTypeView.setText("Current account");
    } else {
      activity.accountTypeView.setText("Savings account");
    }
    activity.companyNameView.setText(activity.companyName);
    activity.areaCityView.setText(activity.area + "/" + activity.city);
    // The null and isShowing checks stop dismiss from running on a dialog that was never created
    // or is already closed.
    if (activity.progressDialog != null) {
      if (activity.progressDialog.isShowing()) {
        activity.progressDialog.dismiss();
      }
    }

  }

  @Override
  protected void onPreExecute() {
    //before executing task
    super.onPreExecute();
    activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
  }


  @Override
  protected Object doInBackground(Object[] objects) {
    // The copied String array is passed on, but loadBankDetails does not use it; the doc id comes
    // from JdPayApplication.
    return loadBankDetails(java.util.Arrays.copyOf(objects, objects.length, String[].class));
  }

  @Override
  protected void onPostExecute(Object param) {
    showBankDetails((Void) param);
  }


}
