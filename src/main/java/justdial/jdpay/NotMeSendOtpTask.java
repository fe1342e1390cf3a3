/*
 * Requests an OTP for JdPayApplication.mobileForOtp and routes mobileAuthentication_notme either
 * to OTP entry or back to a cleared form. onPreExecute shows a blocking progress dialog in
 * loadingDialog. doInBackground delegates to sendOtp, which only sets otpSent. onPostExecute
 * passes to showOtpResult, which navigates and then dismisses the dialog.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;

class NotMeSendOtpTask
  extends AsyncTask
{
  final mobileAuthentication_notme authActivity;
  Context context;
  boolean otpSent = false;
  
  public NotMeSendOtpTask(mobileAuthentication_notme authActivity, Context context)
  {
    this.authActivity = authActivity;
    this.context = context;
  }
  
  protected Void sendOtp(Void... params)
  {
    try
    {
      // Success is any result containing "sent"; network or JSON errors count as not sent.
      if (JdPayApplication.fetchJson("https://otp.example/26june2015/sendvcode.php?mobile=" 
        + JdPayApplication.mobileForOtp + "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=user@mail.example")
        .getString("result").contains("sent")) {
        this.otpSent = true;
      } else {
        this.otpSent = false;
      }
    }
    catch (IOException|JSONException e)
    {
      this.otpSent = false;
    }
    return null;
  }
  
  protected void showOtpResult(Void result)
  {
    if (this.otpSent)
    {
      this.authActivity.smsPermissionGranted = false;
      if (!this.authActivity.smsPermissionGranted)
      {
        // Before EnterOTP_Activity opens, the screen is recorded as login and the user details
        // hold the OTP number and the typed name, with empty jduid and email.
        JdPayApplication.currentScreen = AppScreen.login;
        JdPayApplication.setUserDetails("", JdPayApplication.mobileForOtp, this.authActivity.fullNameEditText.getText().toString(), "");
        Intent intent = new Intent(this.authActivity, EnterOTP_Activity.class);
        this.authActivity.startActivity(intent);
      }
    }
    else
    {
      // Every failure, including a network error, shows this limit message and empties both
      // fields.
      Toast.makeText(this.authActivity.getApplicationContext(), "Maximum limit reached for sending otp. Please try again later", Toast.LENGTH_SHORT).show();
      this.authActivity.mobileEditText.setText("");
      this.authActivity.fullNameEditText.setText("");
    }
    if ((this.authActivity.loadingDialog != null) && (this.authActivity.loadingDialog.isShowing())) {
      this.authActivity.loadingDialog.dismiss();
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return sendOtp();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    showOtpResult((Void)result);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // Indeterminate and not cancelable, so it stays up until showOtpResult dismisses it.
    this.authActivity.loadingDialog = ProgressDialog.show(this.context, this.authActivity.getString(R.string.Title), "Please wait", true, false);
  }
}
