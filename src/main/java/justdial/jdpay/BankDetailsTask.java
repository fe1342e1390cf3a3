/*
 * Loads the merchant's bank account details from a payments service on a background thread and
 * shows them on the bank info screen. onPreExecute opens a progress dialog, and fetchBankDetails
 * copies each field of the response's "data" object into fields on the activity. showBankDetails
 * then runs on the UI thread: it stores those values through JdPayApplication, fills the form and
 * the account type buttons, and closes the dialog. The activity object is the only state the two
 * threads share.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class BankDetailsTask
  extends AsyncTask
{
  final BankInfo_Activity activity;
  Context context;
  
  public BankDetailsTask(BankInfo_Activity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }
  
  protected Void fetchBankDetails(String... params)
  {
    try
    {
      JSONObject response = JdPayApplication.fetchJson("https://payments.example/biopay_api/biopay/bankdetails?identifier=2&docid=" + JdPayApplication.getMerchantDocId() + "&case=prod");
      // A network or parse failure is only printed. Fields set before the failing key keep their
      // new values, and the rest keep whatever the activity already held.
      this.activity.beneficiaryName = response.getJSONObject("data").getString("beneficiary_name");
      this.activity.accountNumber = response.getJSONObject("data").getString("account_no");
      this.activity.accountType = response.getJSONObject("data").getString("account_type");
      this.activity.bankName = response.getJSONObject("data").getString("bank_name");
      this.activity.ifscCode = response.getJSONObject("data").getString("IFSC_code");
      this.activity.branchName = response.getJSONObject("data").getString("branch_name");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  protected void showBankDetails(Void result)
  {
    JdPayApplication.setBankDetails(this.activity.beneficiaryName, this.activity.accountNumber, this.activity.accountNumber, this.activity.ifscCode, this.activity.bankName, this.activity.accountType, "", this.activity.branchName);
    this.activity.beneficiaryName_et.setText(this.activity.beneficiaryName);
    String[] digits = this.activity.accountNumber.split("");
    int i = 0;
    while (i < digits.length - 3)
    {
      digits[i] = "*";
      i += 1;
    }
    this.activity.accountNumber_et.setText(this.activity.accountNumber);
    this.activity.reEnterAccountNumber_et.setText(this.activity.accountNumber);
    this.activity.ifscCode_et.setText(this.activity.ifscCode);
    this.activity.bankName_et.setText(this.activity.bankName);
    this.activity.branchName_et.setText(this.activity.branchName);
    // The account type is matched by substring. A value containing "1" selects savings; otherwise
    // a value containing "2" selects current. Any other value leaves both buttons as they were.
    if (this.activity.accountType.contains("1"))
    {
      this.activity.savingsRadioButton.setChecked(true);
      this.activity.currentRadioButton.setChecked(false);
    }
    else if (this.activity.accountType.contains("2"))
    {
      this.activity.savingsRadioButton.setChecked(false);
      this.activity.currentRadioButton.setChecked(true);
    }
    this.activity.refreshView();
    // The null check covers a dialog that was never shown or has already been cleared elsewhere.
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
      this.activity.progressDialog.dismiss();
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    // The AsyncTask is raw, so the params arrive as Object[]. The copy turns them into String[] to
    // fit the varargs signature, and a non-String element would throw ArrayStoreException.
    return fetchBankDetails(java.util.Arrays.copyOf(params, params.length, String[].class));
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    showBankDetails((Void)result);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // The last two arguments make the dialog indeterminate and non-cancellable, so the back key
    // cannot close it while the fetch runs.
    this.activity.progressDialog = ProgressDialog.show(this.context, this.activity.getString(R.string.Title), "Please wait", true, false);
  }
}
