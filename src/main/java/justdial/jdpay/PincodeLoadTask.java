/*
 * Loads the valid pincodes for the city currently in the city field and shows them in the pincode
 * list. doInBackground builds a new validPincodes list from every entry of the result.pincode
 * object. onPostExecute copies that list into pincodeItems and swaps in a new PincodeListAdapter.
 */
package justdial.jdpay;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PincodeLoadTask extends AsyncTask {
  final Location_info_Activity activity;
  JSONArray pincodes = null;

  PincodeLoadTask(Location_info_Activity activity) {
    this.activity = activity;
  }


  protected Void loadPincodes(Void... params) {
    // A new list is made on every run, so a failed request leaves validPincodes empty and the list
    // then shows nothing.
    activity.validPincodes = new ArrayList<String>();
    activity.cityNames.clear();
    try {
      // The city is taken straight from the city field's text and URL-encoded.
      String url = "https://api.payments.example/india_api_write/26june2015/jdpay.php?act=get_pincode&city=" + URLEncoder.encode(activity.cityField.getText().toString(), "UTF-8");
      System.out.print(url);
      JSONObject json = JdPayApplication.fetchJson(url);
      JSONObject pincode_list = json.getJSONObject("result");
      JSONObject pinkeys = pincode_list.getJSONObject("pincode");
      // The pincode data is an object keyed by name rather than an array, so the code walks its
      // keys and takes the pincode string from each value.
      Iterator x = pinkeys.keys();
      while (x.hasNext()) {
        String pkey = (String) x.next();
        JSONObject pc = pinkeys.getJSONObject(pkey);
        activity.validPincodes.add(pc.getString("pincode"));
      }

    } catch (IOException ioe) {
      ioe.printStackTrace();
    } catch (JSONException je) {
      je.printStackTrace();
    }
    return null;
  }

  protected void showPincodes(Void param) {
    activity.pincodeItems = new ArrayList<String>(activity.validPincodes);
    activity.pincodeAdapter.clear();
    activity.pincodeAdapter = new PincodeListAdapter(this, activity, android.R.layout.simple_list_item_1, activity.pincodeItems);
    activity.pincodeList.setAdapter(activity.pincodeAdapter);

  }

  @Override
  protected void onPreExecute() {
    //before executing task
    super.onPreExecute();
  }


  @Override
  protected Object doInBackground(Object[] objects) {
    return loadPincodes();
  }

  @Override
  protected void onPostExecute(Object param) {
    showPincodes((Void) param);
  }


}
