/*
 * Sends the first OTP to a number chosen on Contactinfo_Activity and, if the server accepts, opens
 * EnterOTP_Activity. The number given to execute is stored in JdPayApplication.mobileForOtp, which
 * ResendOtpTask and VerifyOtpTask read later. isFirstLaunch is set here, and it steers
 * VerifyOtpTask's final navigation. A progress dialog spans the call and is dismissed in
 * onPostExecute.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

// AsyncTask to send otp to the selected mobile number
class SendOtpTask extends AsyncTask<String, Void, Void> {

    boolean otpSent = false;
    Context context;
    final Contactinfo_Activity activity;

    public SendOtpTask(Contactinfo_Activity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        // execute must be given the mobile number as its first argument; with no argument, this
        // line throws.
        String mobileNumber = params[0];
        // Both globals are written before the request, so they change even when sending fails.
        JdPayApplication.mobileForOtp = mobileNumber;
        JdPayApplication.isFirstLaunch = true;

        try {
            JSONObject jsonObject = JdPayApplication.fetchJson("https://win.exampleco.example/26june2015/sendvcode.php?mobile=" + URLEncoder.encode(mobileNumber, "UTF-8")
                    + "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=android.app@exampleco.example");
            if(jsonObject.getString("result").contains("sent")) {
                otpSent = true;
            } else {
                otpSent = false;
            }

        } catch (IOException ioex) {
            // Errors leave otpSent false, so a network failure shows the same limit-reached toast
            // as a refusal.
            ioex.printStackTrace();
        } catch (JSONException jsex) {
            jsex.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void result)
    {
        if(otpSent) {
            Intent intent = new Intent(activity, EnterOTP_Activity.class);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Maximum limit reached for sending otp. Please try again later", Toast.LENGTH_SHORT).show();
        }

        // dismiss progress dialog if visible
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
        super.onPreExecute();
    }
}
