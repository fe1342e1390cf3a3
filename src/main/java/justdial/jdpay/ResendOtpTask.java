/*
 * Requests a fresh OTP for JdPayApplication.mobileForOtp, the number SendOtpTask stored, and
 * reports the outcome on EnterOTP_Activity. doInBackground sends the same request as the first
 * send with resend=1 added, and sets resendSucceeded from the reply. onPostExecute then shows a
 * toast. No progress dialog is shown, so the screen stays usable during the call.
 */
package justdial.jdpay;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

//AsyncTask to resend otp to the mobile number send on previous screen
class ResendOtpTask extends AsyncTask<Void, Void, Void> {

    final EnterOTP_Activity activity;
    /**
     * Network and JSON errors also leave this false, so they show the same failure toast as a
     * refusal from the server.
     */
    boolean resendSucceeded = false;
    Context context;

    public ResendOtpTask(EnterOTP_Activity activity, Context context)
    {
        this.activity = activity;
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try {
            JSONObject jsonObject = JdPayApplication.fetchJson("https://win.exampleco.example/26june2015/sendvcode.php?mobile=" + URLEncoder.encode(String.valueOf(JdPayApplication.mobileForOtp), "UTF-8")
                    + "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=android.app@exampleco.example&resend=1");

            // Case-sensitive substring test on the result string; a reply without a result key
            // throws JSONException.
            if(jsonObject.getString("result").contains("sent")) {
                resendSucceeded = true;
            }

        } catch (IOException ioex) {
            resendSucceeded = false;
            ioex.printStackTrace();
        } catch (JSONException jsex) {
            resendSucceeded = false;
            jsex.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void result)
    {
        if(resendSucceeded) {
            // Both outcomes reset the resend button to the notSelected color, whether or not the
            // OTP went out.
            activity.resendOtpButton.setTextColor(ContextCompat.getColor(activity.appContext,R.color.notSelected));
            Toast.makeText(activity.getApplicationContext(), "OTP sent successfully", Toast.LENGTH_SHORT).show();

        } else {
            activity.resendOtpButton.setTextColor(ContextCompat.getColor(activity.appContext,R.color.notSelected));
            Toast.makeText(activity.getApplicationContext(), "OTP couldn't be sent. Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
