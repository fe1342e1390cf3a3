/*
 * Resolves an IFSC code to a bank name and id for BankInfo_Activity. execute takes the IFSC as its
 * first argument. doInBackground fetches JSON, strips surrounding quotes from the "value" and "id"
 * strings, and stores them on the activity together with lookupSucceeded. onPostExecute copies
 * them into the activity's fields, or clears those fields and shows a toast. onPreExecute also
 * posts a DismissDialogRunnable to run ten seconds later. The progress dialog is shared through
 * the activity's progressDialog field, which is nulled after dismissal.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
class IfscLookupTask extends AsyncTask<String, Void, Void> {
    final BankInfo_Activity activity;
    // boolean variables
    boolean success = false;
    // member variables
    String ifsc;
    // server response
    JSONObject response = null;
    JSONArray responseArray = null;
    Context context;

    public IfscLookupTask(BankInfo_Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Show progress dialog if it is not already showing
        if (activity.progressDialog == null) {
            // Cancelable, with a ProgressCancelListener that receives this task; it is created
            // only when none exists, so a dialog left open by an earlier lookup is reused.
            activity.progressDialog = ProgressDialog.show(
                    context, activity.getString(R.string.Title),
                    "Please wait", true, true,
                    new ProgressCancelListener(this));
        }
        // run the delayed check after 10 seconds
        new Handler().postDelayed(new DismissDialogRunnable(this), 10000);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected Void doInBackground(String... params) {
        // Only params[0] is read; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        ifsc = params[0];
        try {
            response = JdPayApplication
                    .fetchJson("https://wap.examplecorp.example/jdpay/payment/"
                            + "getBankdetailsFromIfsc?jdpay=1&ifsc=" + ifsc);
            activity.bankName = response.getString("value");
            // The regex removes one double quote at the start and one at the end, e.g. "\"ABC
            // Bank\"" becomes "ABC Bank"; quotes inside are kept.
            activity.bankName = activity.bankName
                    .replaceAll("^\"|\"$", "");
            activity.bankId = response.getString("id");
            activity.bankId = activity.bankId.replaceAll(
                    "^\"|\"$", "");
            // Reached only after both fields are read; any exception leaves it false for
            // onPostExecute.
            activity.lookupSucceeded = true;

        } catch (IOException e) {
            activity.lookupSucceeded = false;
            e.printStackTrace();
        } catch (JSONException e) {
            activity.lookupSucceeded = false;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.lookupSucceeded) {
            activity.bankName_et.setText(activity.bankName);
            activity.bankIdField.setText(activity.bankId);
            success = true;
        } else {
            activity.bankName_et.setText("");
            activity.bankIdField.setText("");
            Toast.makeText(activity.getApplicationContext(),
                    "Please check if ifsc code is valid", Toast.LENGTH_SHORT)
                    .show();
        }
        // Dismiss the progress dialog
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            // Nulling the field lets the next onPreExecute show a fresh dialog.
            activity.progressDialog = null;
        }
    }
}
