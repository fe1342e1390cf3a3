/*
 * Fetches city suggestions for the text typed so far and shows them under the city field.
 * doInBackground passes the query to loadCities, which refills the activity's cityNames and
 * stateNames from the city_list array. onPostExecute copies those lists into new suggestion lists
 * and swaps in a new adapter. The activity's skipCityList flag lets one result be loaded without
 * the list appearing.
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

class CityLoadTask extends AsyncTask {
  final Location_info_Activity activity;
  JSONArray cityList = null;

  String query;

  CityLoadTask(Location_info_Activity activity) {
    this.activity = activity;
  }


  protected Void loadCities(String... param) {
    // execute must be given the search text as its first argument.
    query = param[0];
    // Both lists are cleared before the request, so a failed request leaves them empty instead of
    // holding the previous results.
    activity.cityNames.clear();
    activity.stateNames.clear();
    try {
      String url = "\nhttps://api.payments.example/india_api_write/26june2015/jdpay.php?city=Mumbai&search=" + URLEncoder.encode(query, "UTF-8") + "&act=city";


      System.out.print(url);
      JSONObject json = JdPayApplication.fetchJson(url);
      // Getting Array of city list
      cityList = json.getJSONArray("city_list");
      // cityNames and stateNames are filled together, so index i in one list belongs to index i in
      // the other.
      for (int i = 0; i < cityList.length(); i++) {
        JSONObject c = cityList.getJSONObject(i);
        activity.cityNames.add(c.getString("cityname"));
        activity.stateNames.add(c.getString("state"));
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } catch (JSONException je) {
      je.printStackTrace();
    }
    return null;
  }

  protected void showCities(Void param) {
    // Copies are taken so the new adapter has lists of its own, separate from the ones the next
    // run clears.
    activity.stateSuggestions = new ArrayList<String>(activity.stateNames);
    activity.citySuggestions = new ArrayList<String>(activity.cityNames);
    // The old adapter is emptied before the new one, bound to the fresh suggestions, takes its
    // place.
    activity.cityAdapter.clear();
    activity.cityAdapter = new CityListAdapter(this, activity, android.R.layout.simple_list_item_1, activity.citySuggestions);
    activity.cityList.setAdapter(activity.cityAdapter);
    // the skip flag suppresses showing the list once
    if (activity.citySuggestions.size() > 0 && !activity.skipCityList) {
      activity.cityList.setVisibility(View.VISIBLE);
    } else if (activity.skipCityList) {
      activity.skipCityList = false;
    }

  }

  @Override
  protected void onPreExecute() {
    //before executing task
    super.onPreExecute();
  }


  @Override
  protected Object doInBackground(Object[] objects) {
    return loadCities(java.util.Arrays.copyOf(objects, objects.length, String[].class));
  }

  @Override
  protected void onPostExecute(Object param) {
    showCities((Void) param);
  }





}
