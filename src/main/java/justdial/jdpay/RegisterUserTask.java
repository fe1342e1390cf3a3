package justdial.jdpay;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterUserTask
  extends AsyncTask
{
  final mobileAuthentication_notme authActivity;
  String jduid = "";
  String name = "";
  boolean registered = false;
  
  RegisterUserTask(mobileAuthentication_notme paramMobileAuthentication_notme)
  {
    this.authActivity = paramMobileAuthentication_notme;
  }
  
  protected Void registerUser(Void... paramVarArgs)
  {
    try
    {
      this.jduid = JdPayApplication.fetchJson("https://accounts.example/web_services/JDBio/JDBio.php?data=" + URLEncoder.encode("{\"sal\":\"\",\"fn\":" + JSONObject.quote(this.name) + ",\"ln\":\"\",\"fln\":\"\",\"g\":\"" + JdPayApplication.genderCode + "\",\"dob\":\"\",\"e\":[{\"e\":\"\",\"v\":\"0\"}],\"pwd\":\"PASSWORD_HASH_PLACEHOLDER\",\"ms\":\"\",\"o\":\"\",\"we\":\"\",\"q\":\"\",\"m\":[{\"c\":\"91\",\"e\":\"" + JdPayApplication.mobileForOtp + "\",\"p\":\"1\",\"v\":\"1\"}],\"ub\":\"JDBio\",\"eflg\":\"0\"}", "UTF-8") + "&errorchange=true&notme=1")
        .getJSONObject("results").getString("jduid");
      this.registered = true;
    }
    catch (IOException|JSONException localException)
    {
      this.registered = false;
    }
    return null;
  }
  
  protected void showRegisterResult(Void paramVoid)
  {
    if (!this.registered)
    {
      this.authActivity.appContext = this.authActivity.getApplicationContext();
      Toast.makeText(this.authActivity.appContext, "User registration failed. Please try again later.", 0).show();
      Intent intent = new Intent(this.authActivity, mobileAuthentication.class);
      this.authActivity.startActivity(intent);
    }
    else
    {
      if (!JdPayApplication.isFirstLaunch) {}
      JdPayApplication.setUserDetails(this.jduid, JdPayApplication.mobileForOtp, this.authActivity.fullNameEditText.getText().toString(), "");
      Intent intent = new Intent(this.authActivity, User_Merchant_Select_Activity.class);
      this.authActivity.startActivity(intent);
    }
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return registerUser((Void[])paramArrayOfObject);
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    showRegisterResult((Void)paramObject);
  }
  
  @Override
  protected void onPreExecute()
  {
    this.name = this.authActivity.fullNameEditText.getText().toString();
    super.onPreExecute();
  }
}
