/*
 * Looks up the user's city on a background thread, saves it to JdPayApplication.currentCity and to
 * JdPayApplication.cityFile, and records whether that worked. A modal progress dialog is shown on
 * the activity before the request and dismissed when it ends. If the lookup fails or returns an
 * empty city, the activity's fetchLocation is called as a fallback. The success flag is the only
 * link between the background step and the UI-thread step.
 */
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
    /**
     * Written by fetchCity on the worker thread and read by finishFetch afterwards; it starts
     * false, so it stays false unless a non-empty city arrives.
     */
    boolean success;

    public CityFetchTask(Contactinfo_Activity activity, Context context)
    {
        super();
        this.activity = activity;
        success = false;
        this.context = context;
    }

    protected Void fetchCity(String... params)
    {
        try
        {
            JSONObject json = JdPayApplication.fetchJson("https://api.example/php/appUserId/getCity.php");
            String city = json.getString("city");
            // An empty "city" string counts as a failure, so currentCity and the file are left as
            // they were.
            if(city.length() < 1)
                success = false;
            else
            {
                success = true;
                JdPayApplication.currentCity = city;
                // The value is persisted only after a non-empty city, so a failed lookup never
                // overwrites a saved city.
                activity.saveToFile(JdPayApplication.cityFile, city);
            }
        }
        catch(IOException ioe)
        {
            success = false;
            ioe.printStackTrace();
        }
        catch(JSONException je)
        {
            success = false;
            je.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // Copies the raw Object[] into a String[] so the typed fetchCity can be called from the
        // untyped AsyncTask override.
        return fetchCity(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result)
    {
        finishFetch((Void)result);
    }

    protected void finishFetch(Void result)
    {
        // Any failure, whether network, JSON or empty city, falls back to the activity's own
        // location lookup.
        if(!success)
            activity.fetchLocation();
        // The dialog is stored on the activity by onPreExecute, so the null and isShowing checks
        // cover a dialog that was never shown or is already gone.
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute()
    {
        // The dialog is indeterminate and not cancelable, so the user waits until finishFetch
        // dismisses it.
        activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
        super.onPreExecute();
    }
}
