package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final Contactinfo_Activity activity;

    SuggestionClickListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectedDocId = activity.companyIds.get(i).toString();
        activity.hideKeyboard();
        activity.companyPicked = true;
        activity.pickedCompany = adapterview.getItemAtPosition(i).toString();
        activity.pickedCompanyLength = activity.pickedCompany.length();
        activity.companyNameEdit.setText(activity.pickedCompany);
        activity.companyListView.setVisibility(8);
        activity.nameEdit.setEnabled(false);
        activity.emailEdit.setEnabled(false);
        activity.landlineEdit.setEnabled(false);
        activity.designationEdit.setEnabled(false);
        (new ContactInfoLoader(activity,activity)).execute(new String[0]);
    }
}
