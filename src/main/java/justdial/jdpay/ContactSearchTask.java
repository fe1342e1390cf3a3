/*
 * Runs a company-name search for the current city on a background thread and shows the matches in
 * the activity's company list. fetchResults fills the activity's resultNames and resultIds side by
 * side from the "results" array. showResults then copies them into companyNames and companyIds, so
 * a row's position indexes both lists. The list is shown only when there is at least one match.
 */
package justdial.jdpay;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactSearchTask extends AsyncTask
{

    final Contactinfo_Activity activity;
    String query;
    /**
     * Holds the last parsed "results" array; it stays null until a response parses.
     */
    JSONArray results;

    ContactSearchTask(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
        results = null;
    }

    protected Void fetchResults(String... params)
    {
        query = params[0];
        // Both result lists are cleared before the request, so a failed or unparsable response
        // leaves them empty and showResults hides the list.
        activity.resultNames.clear();
        activity.resultIds.clear();
        try
        {
            // The city goes through String.valueOf, so a null currentCity is sent as the text
            // "null". Both city and query are URL-encoded as UTF-8, while the area parameter is
            // fixed.
            String url = (new StringBuilder()).append("https://api.example/india_api_write/26june2015/jdpay.php?city=").append(URLEncoder.encode(String.valueOf(JdPayApplication.currentCity), "UTF-8")).append("&area=Malad%20West&search=").append(URLEncoder.encode(query, "UTF-8")).append("&act=fav").toString();
            System.out.print(url);
            JSONObject json = JdPayApplication.fetchJson(url);
            results = json.getJSONArray("results");
            // Each name and its id are added at the same index, which keeps the two lists aligned
            // for position lookups on click.
            for(int i = 0; i < results.length(); i++)
            {
                JSONObject result = results.getJSONObject(i);
                activity.resultNames.add(result.getString("mname"));
                activity.resultIds.add(result.getString("id"));
            }

        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch(JSONException je)
        {
            je.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return fetchResults((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResults((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void showResults(Void result)
    {
        // Fresh copies are made so later clears of resultNames and resultIds by another search
        // don't change the adapter's backing list.
        activity.companyNames= new ArrayList<>(activity.resultNames);
        activity.companyIds = new ArrayList<>(activity.resultIds);
        if(activity.companyNames.size() > 0)
        {
            // The old adapter is cleared and then replaced by a new SearchResultAdapter over the
            // new names.
            activity.companyListAdapter.clear();
            try
            {
                activity.companyListAdapter = new SearchResultAdapter(this,activity, android.R.layout.simple_list_item_1, activity.companyNames);
                activity.companyListView.setAdapter(activity.companyListAdapter);
                activity.companyListView.setVisibility(View.VISIBLE);
            }
            catch(Exception exception) { }
        }
        else
            activity.companyListView.setVisibility(View.GONE);
    }
}
