/*
 * Checks in the background whether the current mobile number belongs to an employee or a
 * whitelisted entity. On the UI thread it then greets the user, copies the saved user details into
 * JdPayApplication and shows or hides the employee button. onPreExecute opens a progress dialog on
 * the activity and updateUserInfo closes it, so the dialog covers the whole check. The
 * isWhitelisted field carries the background result to the UI step.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides whether the mobile user is whitelisted, then shows the welcome text and sets
 * JdPayApplication.isWhitelisted to match.
 */
class WelcomeUserTask extends AsyncTask
{

    final User_Merchant_Select_Activity activity;
    Context context;
    /**
     * Written by checkUserStatus on the background thread and read by updateUserInfo afterwards;
     * false until the check sets it.
     */
    boolean isWhitelisted;
    JSONObject response;

    public WelcomeUserTask(User_Merchant_Select_Activity activity, Context ctx)
    {
        super();
        isWhitelisted = false;
        response = null;
        this.activity = activity;
        context = ctx;
    }

    protected Void checkUserStatus(Void... params)
    {
        try
        {
            // Uses the mobile number JdPayApplication already holds; setUserDetails refreshes it
            // only later, in updateUserInfo. A missing data.empcode throws JSONException and ends
            // as not whitelisted.
            String empCode = JdPayApplication.fetchJson("https://accounts.payments.example/hrmodule/employee/fetchMobileEmployee/" + JdPayApplication.getMobileNumber()).getJSONObject("data").getString("empcode");
            // Codes shorter than two characters, such as "" or "7", fall through to the whitelist
            // lookup.
            if(empCode.length() < 2)
            {
                // matches is a regex test against the whole string, so only "0" passes; "00" or "
                // 0" give false.
                if(JdPayApplication.fetchJson("https://transactions.payments.example/biopay_api/biopay/whitelistentity?identifier=2&entitytype=3&entityid=" + JdPayApplication.getMobileNumber()).getJSONObject("error").getString("code").matches("0"))
                    isWhitelisted = true;
                else
                    isWhitelisted = false;
            } else
            {
                // An employee code of 2 or more characters counts as whitelisted, and the code is
                // kept in JdPayApplication.employeeCode.
                isWhitelisted = true;
                JdPayApplication.employeeCode = empCode;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A network or parse failure always leaves the user not whitelisted.
            isWhitelisted = false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            isWhitelisted = false;
        }
        return null;
    }

    protected void updateUserInfo(Void result)
    {
        // Missing preference keys fall back to empty strings.
        SharedPreferences preferences = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        activity.welcomeText.setText("Welcome " + preferences.getString("username", "").toString());
        // Arguments go in the order jduid, mobile number, user name, email, each "" when absent.
        JdPayApplication.setUserDetails(preferences.getString("jduid", "").toString(), preferences.getString("mobilenumber", "").toString(), preferences.getString("username", "").toString(), preferences.getString("email", "").toString());
        // A whitelisted user gets JdPayApplication.isWhitelisted true and the view shown. Otherwise the flag is
        // false and the view is hidden.
        if(isWhitelisted)
        {
            JdPayApplication.isWhitelisted = true;
            activity.employeeButton.setVisibility(View.VISIBLE);
        } else
        {
            JdPayApplication.isWhitelisted = false;
            activity.employeeButton.setVisibility(View.INVISIBLE);
        }
        // Dismissed only if still showing, so a dialog closed elsewhere is left alone.
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return checkUserStatus();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        updateUserInfo((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Indeterminate and not cancelable (the last two arguments are true and false), so the
        // user waits for updateUserInfo to close it.
        activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
    }

}
