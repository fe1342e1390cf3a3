/*
 * Checks the activity's receivedOtp for mobileForOtp in the background and reports the result on
 * the UI thread. verifyOtp only sets verified. showVerifyResult shows the outcome as a toast, may
 * start RegisterUserTask, and dismisses the activity's progressDialog.
 */
package justdial.jdpay;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;

class NotMeVerifyOtpTask
  extends AsyncTask
{
  final mobileAuthentication_notme authActivity;
  Context context;
  boolean verified = false;
  
  public NotMeVerifyOtpTask(mobileAuthentication_notme authActivity, Context context)
  {
    this.authActivity = authActivity;
    this.context = context;
  }
  
  protected Void verifyOtp(Void... params)
  {
    try
    {
      // Any result containing SUCCESS counts; on network or JSON errors verified keeps its initial
      // false.
      if (JdPayApplication.fetchJson("https://otp.example/26june2015/sendvcode.php?mobile=" + JdPayApplication.mobileForOtp + "&vcode=" + this.authActivity.receivedOtp + "&wap=1&source=2&isdcode=0091&cCode=+91&fname=merchant")
        .getString("result").contains("SUCCESS")) {
        this.verified = true;
      } else {
        this.verified = false;
      }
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
  
  protected void showVerifyResult(Void result)
  {
    if (this.verified)
    {
      Toast.makeText(this.authActivity.getApplicationContext(), "OTP succefully verified.", Toast.LENGTH_SHORT).show();
      // Registration runs only when captureDone and isFirstLaunch are both false; otherwise the
      // success toast is the only effect.
      if ((!JdPayApplication.captureDone) && (!JdPayApplication.isFirstLaunch)) {
        new RegisterUserTask(this.authActivity).execute(new Void[0]);
      }
    }
    else
    {
      Toast.makeText(this.authActivity.getApplicationContext(), "Verification failed. Please try again later", Toast.LENGTH_SHORT).show();
    }
    // Dismissed on both outcomes, provided the dialog exists and is showing.
    if ((this.authActivity.progressDialog != null) && (this.authActivity.progressDialog.isShowing())) {
      this.authActivity.progressDialog.dismiss();
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return verifyOtp();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    showVerifyResult((Void)result);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
