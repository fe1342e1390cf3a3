/*
 * Handles a tap on a company suggestion. It stores the company's id and name on the activity,
 * fills the company field, hides the list, locks the contact fields, and starts ContactInfoLoader.
 */
package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final Contactinfo_Activity activity;

    SuggestionClickListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The id comes from companyIds at the tapped position, which depends on companyIds being
        // built in the same order as the adapter's names.
        activity.selectedDocId = activity.companyIds.get(position).toString();
        activity.hideKeyboard();
        activity.companyPicked = true;
        activity.pickedCompany = parent.getItemAtPosition(position).toString();
        // The picked name's length is recorded next to the name itself.
        activity.pickedCompanyLength = activity.pickedCompany.length();
        activity.companyNameEdit.setText(activity.pickedCompany);
        activity.companyListView.setVisibility(View.GONE);
        // The personal fields are disabled before the loader runs.
        activity.nameEdit.setEnabled(false);
        activity.emailEdit.setEnabled(false);
        activity.landlineEdit.setEnabled(false);
        activity.designationEdit.setEnabled(false);
        (new ContactInfoLoader(activity,activity)).execute(new String[0]);
    }
}
