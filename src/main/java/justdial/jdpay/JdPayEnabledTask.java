package justdial.jdpay;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class JdPayEnabledTask extends AsyncTask
{

    final Contactinfo_Activity activity;
    boolean enabled;
    JSONObject response;

    JdPayEnabledTask(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
        enabled = false;
        response = null;
    }

    protected Void checkEnabled(Void... avoid)
    {
        try
        {
            JSONObject jsonobject = JdPayApplication.fetchJson((new StringBuilder()).append("https://payments.example/biopay_api/biopay/checkjdpayenabled?docid=").append(URLEncoder.encode(String.valueOf(activity.selectedDocId), "UTF-8")).toString());
            String s = jsonobject.getJSONObject("error").getString("code");
            if(s.contains("0"))
            {
                if(jsonobject.getJSONObject("results").getString("data").contains("not"))
                    enabled = false;
                else
                    enabled = true;
            } else
            if(s.contains("1")) { }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            enabled = false;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            enabled = false;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return checkEnabled((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        applyEnabled((Void)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void applyEnabled(Void void1)
    {
        if(enabled)
            justdial.jdpay.JdPayApplication.isSkipped = true;
        else
            JdPayApplication.isSkipped = false;
    }
}
