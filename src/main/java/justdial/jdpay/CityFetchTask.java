package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CityFetchTask extends AsyncTask
{

    final Contactinfo_Activity activity;
    Context context;
    boolean success;

    public CityFetchTask(Contactinfo_Activity contactinfo_activity, Context context1)
    {
        super();
        this.activity = contactinfo_activity;
        success = false;
        context = context1;
    }

    protected Void fetchCity(String... as)
    {
        try
        {
            JSONObject jsonobject = JdPayApplication.fetchJson("https://api.example/php/appUserId/getCity.php");
            String s = jsonobject.getString("city");
            if(s.length() < 1)
                success = false;
            else
            {
                success = true;
                JdPayApplication.currentCity = s;
                activity.saveToFile(JdPayApplication.cityFile, s);
            }
        }
        catch(IOException ioexception)
        {
            success = false;
            ioexception.printStackTrace();
        }
        catch(JSONException jsonexception)
        {
            success = false;
            jsonexception.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchCity(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        finishFetch((Void)obj);
    }

    protected void finishFetch(Void void1)
    {
        if(!success)
            activity.fetchLocation();
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
        super.onPreExecute();
    }
}
