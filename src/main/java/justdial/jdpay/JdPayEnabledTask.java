/*
 * Checks on a background thread whether the selected company's doc id is enabled, then writes the
 * answer to JdPayApplication.isSkipped on the UI thread. The doc id comes from
 * activity.selectedDocId.
 */
package justdial.jdpay;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class JdPayEnabledTask extends AsyncTask
{

    final Contactinfo_Activity activity;
    /**
     * Starts false and is set only by checkEnabled; any I/O or JSON failure forces it back to
     * false.
     */
    boolean enabled;
    JSONObject response;

    JdPayEnabledTask(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
        enabled = false;
        response = null;
    }

    protected Void checkEnabled(Void... params)
    {
        try
        {
            JSONObject json = JdPayApplication.fetchJson((new StringBuilder()).append("https://payments.example/biopay_api/biopay/checkjdpayenabled?docid=").append(URLEncoder.encode(String.valueOf(activity.selectedDocId), "UTF-8")).toString());
            String code = json.getJSONObject("error").getString("code");
            // A matching "error.code" is found by containment, so any code that includes the digit
            // 0 is taken as a valid answer.
            if(code.contains("0"))
            {
                // "results.data" containing "not" means not enabled; any other text means enabled.
                if(json.getJSONObject("results").getString("data").contains("not"))
                    enabled = false;
                else
                    enabled = true;
            } else
            if(code.contains("1")) { }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            enabled = false;
        }
        catch(JSONException je)
        {
            je.printStackTrace();
            enabled = false;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return checkEnabled((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        applyEnabled((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void applyEnabled(Void result)
    {
        // isSkipped simply mirrors enabled: true when the check passed and false otherwise,
        // including after a failure.
        if(enabled)
            JdPayApplication.isSkipped = true;
        else
            JdPayApplication.isSkipped = false;
    }
}
