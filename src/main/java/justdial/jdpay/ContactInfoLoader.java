/*
 * Loads one company's contact record in the background and spreads it over Contactinfo_Activity
 * and the app-wide merchant details. onPreExecute shows a blocking progress dialog and blanks the
 * form. doInBackground fetches the JSON for activity.selectedDocId and copies each field onto the
 * activity. onPostExecute decides how the mobile number is shown and records a MatchStatus in
 * activity.matchState. All results travel through the shared activity's fields, not the task's
 * return value, and the dialogs it raises reach the activity back through this task in
 * MultipleNumbersListener and NoNumberListener.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// AsyncTask to fetch Contact details based on the company selected by user
class ContactInfoLoader extends AsyncTask<String, Void, Void> {

    Context context;
    /**
     * Single-bit mask that onPostExecute tests against activity.typeFlagBits; the equality test
     * passes only when that bit is set.
     */
    long flagMask = 0x800000000000L;
    /**
     * Set when the fetch or the JSON parsing throws; onPostExecute then shows a retry toast and
     * skips every field update.
     */
    boolean failed = false;
    final Contactinfo_Activity activity;

    public ContactInfoLoader(Contactinfo_Activity activity, Context context)
    {
        this.activity = activity;
        // Runs when the task is constructed, before execute, and resets companyNameEdit's
        // selection to position 0.
        activity.companyNameEdit.setSelection(0);
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        try {
            JSONObject jsonObject;
            //checking if registered mobiles arraylist has more than 0 elements
            if (activity.registeredMobiles.size() > 0) {
                // Replaces the list rather than clearing it, so numbers from a previously loaded
                // company never mix with this one; an already empty list is kept as it is.
                activity.registeredMobiles = new ArrayList<String>();
            }

            //sending request with docid parameter
            jsonObject = JdPayApplication.fetchJson("https://t.exampleco.example/india_api_write/26june2015/jdpay.php?act=spcall&docid=" + URLEncoder.encode(activity.selectedDocId, "UTF-8"));

            //fetching details for a company using jsonObject and saving contactinfo to respective variables
            String commaSeparatedMobile = jsonObject.getJSONObject(activity.selectedDocId).getString("mobile");
            // The string length picks the case. More than 11 characters means several
            // comma-separated numbers: "9876543210,9123456789" has 21 characters and splits into
            // two. Exactly 10 is one number, and fewer than 10 means none. A length of exactly 11
            // matches no branch, which leaves the list empty and noRegisteredNumber untouched.
            if (commaSeparatedMobile.length() > 11) {
                activity.registeredMobiles = activity.splitCommaList(commaSeparatedMobile);
            } else if (commaSeparatedMobile.length() == 10) {
                activity.registeredMobiles.add(commaSeparatedMobile);
            } else if (commaSeparatedMobile.length() < 10) {
                activity.noRegisteredNumber = true;
            }

            // Each key must exist in the record keyed by selectedDocId. A missing key throws
            // JSONException, so fields read before it get new values while later ones keep their
            // earlier values.
            activity.companyName = jsonObject.getJSONObject(activity.selectedDocId).getString("companyname");
            activity.landline = jsonObject.getJSONObject(activity.selectedDocId).getString("landline_display");
            activity.contactPerson = jsonObject.getJSONObject(activity.selectedDocId).getString("contact_person");
            activity.email = jsonObject.getJSONObject(activity.selectedDocId).getString("email_display");
            activity.dataCity = jsonObject.getJSONObject(activity.selectedDocId).getString("data_city");
            activity.locationState = "";
            activity.country = "India";
            activity.buildingName = jsonObject.getJSONObject(activity.selectedDocId).getString("building_name");
            activity.street = jsonObject.getJSONObject(activity.selectedDocId).getString("street");
            activity.area = jsonObject.getJSONObject(activity.selectedDocId).getString("area");
            activity.landmark = jsonObject.getJSONObject(activity.selectedDocId).getString("landmark");
            activity.pincode = jsonObject.getJSONObject(activity.selectedDocId).getString("pincode");
            activity.typeFlag = jsonObject.getJSONObject(activity.selectedDocId).getString("type_flag");
            // type_flag must be a decimal integer that fits in a long; the parsed bits are what
            // flagMask is tested against.
            activity.typeFlagBits = Long.parseLong(activity.typeFlag);
        } catch (IOException ioex) {
            failed = true;
            ioex.printStackTrace();
        } catch (JSONException jsex) {
            failed = true;
            jsex.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void result)
    {
        if ((activity.typeFlagBits & flagMask) == flagMask)
        {

        }
        // JdPayEnabledTask is started for every load, failed ones included, before the number
        // handling below.
        new JdPayEnabledTask(activity).execute(new Void[0]);

        //checking if single registered number is to be shown or registerd number for the respective company is available
        boolean numberMatched = false;
        if (failed) {
            // nothing is stored from a failed fetch, and the earlier company's state is not kept
            activity.matchState = null;
            Toast.makeText(activity.getApplicationContext(), "Could not fetch the company's details. Please try again", Toast.LENGTH_SHORT).show();
        } else if (!activity.noRegisteredNumber) {
            for (int i = 0; i < activity.registeredMobiles.size(); i++) {
                // The match is a substring test on the app's own mobile number, so a stored
                // "919876543210" matches a registered "9876543210". The loop does not stop at the
                // first hit; later hits only repeat the same assignments.
                if (JdPayApplication.getMobileNumber().contains(activity.registeredMobiles.get(i))) {
                    activity.matchState = MatchStatus.matched;
                    activity.mobileEdit.setText(JdPayApplication.getMobileNumber());
                    numberMatched = true;
                }
            }
            if (!numberMatched) {
                // When nothing matched, a single registered number is put into mobileEdit for the
                // user to confirm. Several numbers leave mobileEdit blank and ask the user to type
                // one, and MultipleNumbersListener then offers them as suggestions.
                if (activity.registeredMobiles.size() == 1) {
                    activity.matchState = MatchStatus.single_not_matched;
                    activity.mobileEdit.setText(activity.registeredMobiles.get(0));
                } else if (activity.registeredMobiles.size() > 1) {
                    activity.mobileEdit.setText("");
                    activity.matchState = MatchStatus.multiple_not_mathced;
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setMessage("Multiple mobile numbers found. Please type in the valid mobile number");
                    alert.setTitle("JDPay");
                    alert.setPositiveButton("OK",
                            new MultipleNumbersListener(this));
                    alert.setCancelable(false);
                    alert.create().show();
                }
                // Dismissed here and again below; the isShowing guard turns the second call into a
                // no-op.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
            // The location and doc id are recorded app-wide only on this successful path, so later
            // screens see the company just loaded.
            JdPayApplication.setLocationDetails("", activity.buildingName, activity.street, activity.area, activity.landmark, activity.pincode, activity.dataCity, activity.locationState, activity.country);
            JdPayApplication.setMerchantDocId(activity.selectedDocId);
            // editable fields for Contactinfo AppScreen
            activity.emailEdit.setText(activity.email);
            activity.nameEdit.setText(activity.contactPerson);
            activity.landlineEdit.setText(activity.landline);

            // The signed-in user's mobile is stored as the merchant mobile, not the value shown in
            // mobileEdit.
            JdPayApplication.setMerchantDetails(activity.companyName, activity.contactPerson, "", JdPayApplication.getMobileNumber(), activity.landline, activity.email);
            // Set only here, so failed loads and companies with no number never mark details as
            // loaded.
            activity.detailsLoaded = true;
        } else {
            activity.matchState = MatchStatus.no_number;
            // Cleared so the next load does not start with a stale no-number result.
            activity.noRegisteredNumber = false;
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage("No mobile number is registered with the selected company. Please contact Exampleco customer support to register your mobile number");
            alert.setTitle("JDPay");
            alert.setPositiveButton("OK",
                    new NoNumberListener(this));
            alert.setCancelable(false);
            alert.create().show();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute()
    {
        // Indeterminate and not cancelable, so the form is blocked until onPostExecute dismisses
        // it; it is kept on the activity so later code can reach it.
        activity.progressDialog = ProgressDialog.show(context, activity.getString(R.string.Title), "Please wait", true, false);
        super.onPreExecute();
        // clearing all edit texts of Contactinfo AppScreen
        activity.nameEdit.setText("");
        activity.mobileEdit.setText("");
        activity.landlineEdit.setText("");
        activity.emailEdit.setText("");
    }
}
