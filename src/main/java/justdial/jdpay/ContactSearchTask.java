package justdial.jdpay;

import android.os.AsyncTask;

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
    JSONArray results;

    ContactSearchTask(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
        results = null;
    }

    protected Void fetchResults(String... as)
    {
        query = as[0];
        activity.pendingItems.clear();
        activity.recentSearches.clear();
        try
        {
            String s = (new StringBuilder()).append("https://api.example/india_api_write/26june2015/jdpay.php?city=").append(URLEncoder.encode(String.valueOf(JdPayApplication.currentCity), "UTF-8")).append("&area=Malad%20West&search=").append(URLEncoder.encode(query, "UTF-8")).append("&act=fav").toString();
            System.out.print(s);
            JSONObject jsonobject = JdPayApplication.fetchJson(s);
            results = jsonobject.getJSONArray("results");
            int j;
            for(j = 0; j < results.length(); j++)
            {
                JSONObject jsonobject1 = results.getJSONObject(j);
                activity.pendingItems.add(jsonobject1.getString("mname"));
                activity.recentSearches.add(jsonobject1.getString("id"));
            }

        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchResults((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showResults((Void)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void showResults(Void void1)
    {
        activity.companyNames = new ArrayList<>();
        activity.filteredCompanies = new ArrayList<>();
        activity.companyNames= new ArrayList<>(activity.pendingItems);
        activity.filteredCompanies = new ArrayList<>(activity.recentSearches);
        if(activity.companyNames.size() > 0)
        {
            activity.companyListAdapter.clear();
            try
            {
                activity.companyListAdapter = new SearchResultAdapter(this,activity, 0x1090003, activity.companyNames);
                activity.companyListView.setAdapter(activity.companyListAdapter);
                activity.companyListView.setVisibility(0);
            }
            catch(Exception exception) { }
        }
        else
            activity.companyListView.setVisibility(8);
    }
}
