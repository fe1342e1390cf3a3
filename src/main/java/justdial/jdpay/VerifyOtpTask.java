/*
 * Checks the OTP typed on EnterOTP_Activity against the server and, if it is accepted, decides
 * where the app goes next. doInBackground sends mobileForOtp, stored earlier by SendOtpTask,
 * together with activity.otp, and sets verified from the reply. onPostExecute branches on
 * JdPayApplication.currentScreen. The bank-form and tag-QR screens get a dialog whose buttons are
 * handled by OpenBankInfoListener, BankSkipQrListener or QrScanListener through this task's
 * activity. Every other screen either saves the user's details or opens Verfication_done_Activity.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

//AsyncTask to verify otp entered by user
class VerifyOtpTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set only by a reply whose result contains "SUCCESS"; network and JSON errors leave it false.
     */
    boolean verified = false;
    Context context;
    final EnterOTP_Activity activity;

    public VerifyOtpTask(EnterOTP_Activity activity, Context context)
    {
        this.activity = activity;
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try {
            JSONObject jsonObject = JdPayApplication.fetchJson("https://win.exampleco.example/26june2015/sendvcode.php?mobile=" + URLEncoder.encode(String.valueOf(JdPayApplication.mobileForOtp), "UTF-8") + "&vcode=" + URLEncoder.encode(String.valueOf(activity.otp), "UTF-8")
                    + "&wap=1&source=2&isdcode=0091&cCode=+91&fname=exampleco");
            // The match is case-sensitive, so a lower-case "success" counts as a failure.
            if(jsonObject.getString("result").contains("SUCCESS")) {
                verified = true;
            } else {
                verified = false;
            }

        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (JSONException jsex) {
            jsex.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void result)
    {
        // check if verified
        if(verified) {
            // The check button is reset to notSelected on both outcomes.
            activity.checkOtpButton.setTextColor(ContextCompat.getColor(activity.appContext,R.color.notSelected));
            Toast.makeText(activity, "OTP successfully verified", Toast.LENGTH_SHORT).show();
            // if current screen is bank fill form ask whether to open BankInfo_Activity
            if(JdPayApplication.currentScreen == AppScreen.Employee_bank_fill_form) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("No bank details found. Would you like to fill the bank details before tagging?");
                builder.setTitle("JDPay");
                builder.setPositiveButton("YES", new OpenBankInfoListener(this));
                // NO skips the bank form; through BankSkipQrListener, it moves currentScreen to
                // Employee_tag_qr before opening the scanner.
                builder.setNegativeButton("NO", new BankSkipQrListener(this));
                // These dialogs keep the default cancelable setting, so dismissing one with Back
                // leaves the user on the OTP screen with no navigation.
                builder.show();
            }

            // if current screen is tag screen ask to open QR_scanner_Activity
            else if(JdPayApplication.currentScreen == AppScreen
                    .Employee_tag_qr) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Scan a QR code to tag.");
                builder.setTitle("JDPay");
                builder.setPositiveButton("OK", new QrScanListener(this));
                builder.show();
            }

            // otherwise save the user details and start User_Merchant_Select_Activity
            else {
                // Details are saved when this is not a first launch or when the screen is login. A
                // first launch on any other screen, as SendOtpTask marks it, goes to
                // Verfication_done_Activity without saving.
                if (!JdPayApplication.isFirstLaunch || JdPayApplication.currentScreen == AppScreen
                        .login) {
                    SharedPreferences sharedpref = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpref.edit();

                    editor.putString("username", JdPayApplication.getUsername());
                    editor.putString("jduid", JdPayApplication.getJduid());
                    editor.putString("mobilenumber", JdPayApplication.getMobileNumber());

                    // commit writes synchronously on the UI thread, and its boolean result is not
                    // checked.
                    editor.commit();
                    // The same user is also written to UserInfo.txt as one comma-joined line in
                    // the order jduid, mobile, username, email, for example
                    // "u1,9876543210,name,mail". A comma inside any value would shift the fields.
                    activity.writeFile("UserInfo.txt", JdPayApplication.getJduid() + "," + JdPayApplication.getMobileNumber() + "," + JdPayApplication.getUsername() + "," + JdPayApplication.getEmail());

                    // mobile number and user details are saved on internal storage above

                    Intent intent = new Intent(activity, User_Merchant_Select_Activity.class);
                    activity.startActivity(intent);

                } else {
                    activity.startActivity(new Intent(activity, Verfication_done_Activity.class));
                }
            }
        } else {
            activity.checkOtpButton.setTextColor(ContextCompat.getColor(activity.appContext,R.color.notSelected));
            // Network errors, JSON errors and wrong codes all end here with the same toast.
            Toast.makeText(activity.getApplicationContext(), "Verification failed. Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
