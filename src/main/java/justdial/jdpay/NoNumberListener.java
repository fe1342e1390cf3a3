/*
 * Handles OK on ContactInfoLoader's no-number dialog. It blanks every contact field on
 * Contactinfo_Activity, company name and designation included, then returns to
 * User_Merchant_Select_Activity so another company can be chosen.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class NoNumberListener implements android.content.DialogInterface.OnClickListener {

    final ContactInfoLoader loader;

    NoNumberListener(ContactInfoLoader loader) {
        this.loader = loader;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Fields are cleared before leaving, so the form holds nothing of the rejected company if
        // the user comes back to it.
        loader.activity.nameEdit.setText("");
        loader.activity.companyNameEdit.setText("");
        loader.activity.designationEdit.setText("");
        loader.activity.mobileEdit.setText("");
        loader.activity.landlineEdit.setText("");
        loader.activity.emailEdit.setText("");
        // after selecting ok go back to select merchant activity
        Intent intent = new Intent(loader.activity, User_Merchant_Select_Activity.class);
        loader.activity.startActivity(intent);
    }
}
