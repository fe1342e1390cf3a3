/*
 * Looks up an existing user by the entered mobile number and pre-fills the name field.
 * onPreExecute shows a blocking progress dialog kept on the activity. doInBackground fetches JSON
 * for authActivity.mobileNumber and copies salutation, first name, last name and jduid into both
 * the task and the activity. onPostExecute then builds the display name and fills nameEditText, or
 * clears it on failure, and dismisses the dialog. The task writes straight into
 * mobileAuthentication fields that EnterOtpManuallyListener reads later.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task will check the api and fetch the user details given by phone number
 * entered.
 */
class FetchUserDetailsTask extends AsyncTask<Void, Void, Void> {
    final mobileAuthentication authActivity;
    /**
     * Starts true and becomes false on a non-zero error code or any IO or JSON failure;
     * onPostExecute sets it back to true after handling the failure.
     */
    Boolean success = true;
    Context context;
    // user details
    String salutation, firstName, lastName;

    public FetchUserDetailsTask(mobileAuthentication authActivity, Context context) {
        this.authActivity = authActivity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        authActivity.progressDialog = ProgressDialog.show(context,
                authActivity.getString(R.string.Title), "Please wait", true, false);
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject json = JdPayApplication
                    .fetchJson("https://api.examplecorp.example/web_services/JDBio/JDBio.php?login="
                            + authActivity.mobileNumber);
            // matches("0") is a whole-string regex match, so only an error code of exactly "0"
            // counts as success; a missing "error" object throws JSONException and is caught
            // below.
            if(json.getJSONObject("error").getString("code").matches("0")){
            	salutation = json.getJSONObject("results").getJSONObject("data")
                        .getString("sal");
            	firstName = json.getJSONObject("results").getJSONObject("data")
                        .getString("fn");
            	lastName = json.getJSONObject("results").getJSONObject("data")
                        .getString("ln");
            	// jduid sits directly under results, while the name parts come from results.data.
            	authActivity.fetchedJduid = json.getJSONObject("results").getString("jduid");
            	authActivity.fetchedSalutation = json.getJSONObject("results").getJSONObject("data")
                        .getString("sal");
            	authActivity.fetchedFirstName = json.getJSONObject("results").getJSONObject("data")
                        .getString("fn");
            	authActivity.fetchedLastName = json.getJSONObject("results").getJSONObject("data")
                        .getString("ln");
            }else{
            	success = false;
            }
            
        } 
        catch (IOException e) {
        		success = false;
                e.printStackTrace();
        } 
        catch (JSONException e) {
        	success  = false;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // update ui
        if (success) {
            // allow manual name editing
            authActivity.nameEditText.setEnabled(true);
            // An empty salutation is left out so the name has no leading space: sal "", fn "A", ln
            // "B" gives "A B", while sal "Mr" gives "Mr A B".
            if (salutation.length() < 1) {
                authActivity.fetchedName = firstName + " " + lastName;
            } else {
                authActivity.fetchedName = salutation + " " + firstName + " "
                        + lastName;
            }
            authActivity.nameEditText.setText(authActivity.fetchedName);
             // fetchedName is rebuilt from the activity's fetched fields by the same rule, after
             // the text field has already been set.
             if(authActivity.fetchedSalutation.length()<1){
            	 authActivity.fetchedName =  authActivity.fetchedFirstName + " " + authActivity.fetchedLastName;
             }
             else{
            	 authActivity.fetchedName =  authActivity.fetchedSalutation + " " + authActivity.fetchedFirstName + " " + authActivity.fetchedLastName;
             }
        	}
            
        
        if (!success) {
            // clear the name field
        	authActivity.nameEditText.setText("");
        	// Blanking jduid makes EnterOtpManuallyListener take its unknown-user branch.
        	authActivity.fetchedJduid = "";
        	success = true;
        }

        
        // Dismiss the progress dialog if it is still open
        if (authActivity.progressDialog != null
                && authActivity.progressDialog.isShowing()) {
            authActivity.progressDialog.dismiss();
        }
    }
}
