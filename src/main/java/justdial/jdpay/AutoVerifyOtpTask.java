/*
 * Checks the OTP typed into mobileAuthentication against the server in the background, then
 * reports the result on the UI thread. doInBackground only sets verified. onPostExecute reads it,
 * re-enables checkButton and, on success, stores the user's details in JdPayApplication, in
 * SharedPreferences "UserInfo" and optionally in UserInfo.txt, then opens
 * User_Merchant_Select_Activity. The activity's verifyDialog, if showing, is dismissed whatever
 * the outcome.
 */
package justdial.jdpay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Task will send a request for verification of the OTP using the
 * OTP and user details.
 */
@SuppressWarnings("unused")
class AutoVerifyOtpTask extends AsyncTask<Void, Void, Void> {
    final mobileAuthentication authActivity;
    /**
     * Set on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns; it stays false when the request or the JSON parsing throws.
     */
    boolean verified = false;
    Context context;

    public AutoVerifyOtpTask(mobileAuthentication authActivity, Context context) {
        this.authActivity = authActivity;
        this.context = context;
      
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The number comes from JdPayApplication.mobileForOtp and the code from the activity's
            // otpText, joined into the query string as they are.
            JSONObject json = JdPayApplication
                    .fetchJson("https://win.examplecorp.example/26june2015/sendvcode.php?mobile="
                            + JdPayApplication.mobileForOtp
                            + "&vcode="
                            + authActivity.otpText
                            + "&wap=1&source=2&isdcode=0091&cCode=+91&fname=examplecorp");

            // A substring test, so any result text containing SUCCESS counts as verified; a
            // missing "result" key throws JSONException and leaves verified false.
            if (json.getString("result").contains("SUCCESS")) {
                verified = true;
            } else {
                verified = false;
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
        // Re-enabled on every outcome, success or failure.
        authActivity.checkButton.setEnabled(true);
        if (verified) {
            // update ui
            Toast.makeText(authActivity.getApplicationContext(),
                    "OTP succefully verified.", Toast.LENGTH_SHORT).show();
            // set and store the user details
            if (!JdPayApplication.isFirstLaunch) {
                // Reached only when isFirstLaunch is false. A non-empty fetchedJduid stores the
                // activity's jduid, mobileNumber and email; otherwise only the typed mobile and
                // name are kept, with empty jduid and email.
                if (!authActivity.fetchedJduid.isEmpty()) {
                    JdPayApplication.setUserDetails(authActivity.fetchedJduid,
                            authActivity.mobileNumber,
                            authActivity.nameEditText.getText().toString(),
                            authActivity.email);
                } else {
                    JdPayApplication
                            .setUserDetails(
                                    "",
                                    authActivity.mobileEditText.getText()
                                            .toString(),
                                    authActivity.nameEditText.getText()
                                            .toString(), "");
                }
                // store user info for later reuse
                SharedPreferences.Editor editor = authActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
                // Reads back through the JdPayApplication getters, so these puts must follow
                // setUserDetails.
                editor.putString("username", JdPayApplication.getUsername());
                editor.putString("jduid", JdPayApplication.getJduid());
                editor.putString("mobilenumber",
                        JdPayApplication.getMobileNumber());
                editor.putString("email", JdPayApplication.getEmail());
                // commit writes synchronously on the UI thread and returns whether it succeeded;
                // that result is not checked.
                editor.commit();
                
                // save to file
               
                if (authActivity.requestStoragePermission()) {
                    	// Writes one comma-separated line, jduid,mobile,username,email, so an
                    	// empty jduid gives a line that starts with a comma; the line is skipped
                    	// when requestStoragePermission returns false.
                    	authActivity.saveToFile("UserInfo.txt",
                                        JdPayApplication.getJduid() + ","
                                                + JdPayApplication.getMobileNumber()
                                                + ","
                                                + JdPayApplication.getUsername()
                                                + ","
                                                + JdPayApplication.getEmail());
                    
                }
            }

            // Opens the selection screen after any successful verification, whether or not details
            // were stored.
            Intent intent = new Intent(authActivity, User_Merchant_Select_Activity.class);
            authActivity.startActivity(intent);

            
        } else {
            Toast.makeText(authActivity, "Verification failed. Please try again later",
                    Toast.LENGTH_SHORT).show();
        }
        // Dismiss the progress dialog if it is still open
        if (authActivity.verifyDialog != null
                && authActivity.verifyDialog.isShowing()) {
            // Dismissed only while showing, so a dialog that is already closed or was never
            // created is left alone.
            authActivity.verifyDialog.dismiss();
        }
    }
}
