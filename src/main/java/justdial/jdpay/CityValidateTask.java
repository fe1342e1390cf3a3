/*
 * Confirms that the typed city is one the city search API returns before the address form is
 * accepted. doInBackground searches for activity.selectedCity, collects the returned names and
 * sets valid if one of them matches. onPostExecute either saves the form fields through
 * JdPayApplication.setLocationDetails and opens the bank-info screen, or shows a toast and clears
 * the city field. A progress dialog stays up for the whole check.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityValidateTask extends AsyncTask {
  final Location_info_Activity activity;
  Context context;
  JSONArray cityList = null;
  /**
   * Starts false and is set true only by a match, so request failures, parse failures and near
   * misses all count as invalid.
   */
  Boolean valid = false;

  public CityValidateTask(Location_info_Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  protected Void validateCity(Void... params) {
    activity.cityNames.clear();
    try {
      // selectedCity must be set before execute; it is URL-encoded as the search term.
      String url = "https://api.payments.example/india_api_write/26june2015/jdpay.php?city=Mumbai&search=" + URLEncoder.encode(activity.selectedCity, "UTF-8") + "&act=city";

      System.out.print(url);
      JSONObject json = JdPayApplication.fetchJson(url);
      // Getting Array of city list
      cityList = json.getJSONArray("city_list");
      for (int i = 0; i < cityList.length(); i++) {
        JSONObject c = cityList.getJSONObject(i);
        activity.cityNames.add(c.getString("cityname"));
      }
      // Only a returned name equal to selectedCity, ignoring case, counts: "mumbai" matches
      // "Mumbai", while a prefix such as "Mum" does not.
      for (int i = 0; i < activity.cityNames.size(); i++) {
        if (activity.selectedCity.equalsIgnoreCase(activity.cityNames.get(i))) {
          valid = true;
        }
      }
    } catch (IOException ioe) {
      valid = false;
      ioe.printStackTrace();
    } catch (JSONException je) {
      valid = false;
      je.printStackTrace();
    }
    return null;
  }

  protected void showValidationResult(Void param) {

    if (valid) {
      // The values are read from the form fields here, on the UI thread, after validation; the
      // city saved is the field's text, not the name the API returned.
      JdPayApplication.setLocationDetails("", activity.buildingField.getText().toString(), activity.streetField.getText().toString(), activity.areaField.getText().toString(), activity.landmarkField.getText().toString(), activity.pincodeField.getText().toString(), activity.cityField.getText().toString(), activity.stateField.getText().toString(), activity.pincodeField.getText().toString());
      Intent regIntent = new Intent(activity, BankInfo_Activity.class);
      activity.startActivity(regIntent);
    } else {
      Toast.makeText(activity.getApplicationContext(), "Please enter a valid city name", Toast.LENGTH_SHORT).show();
      activity.cityField.setText("");
    }
    if (activity.progressDialog != null) {
      if (activity.progressDialog.isShowing()) {
        activity.progressDialog.dismiss();
      }
    }
  }

  @Override
  protected void onPreExecute() {
    // The dialog appears before the background work starts and is dismissed at the end of
    // showValidationResult on either outcome.
    activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
    super.onPreExecute();
  }


  @Override
  protected Object doInBackground(Object[] objects) {
    // execute's arguments are ignored; the city comes from the activity.
    return validateCity();
  }

  @Override
  protected void onPostExecute(Object param) {
    showValidationResult((Void) param);
  }


}
