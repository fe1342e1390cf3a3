package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;

//Listener for Alert Dialog box
class NoNumberListener implements android.content.DialogInterface.OnClickListener {

    final ContactInfoLoader owner;

    NoNumberListener(ContactInfoLoader contactinfoloader) {
        owner = contactinfoloader;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.nameEdit.setText("");
        owner.activity.companyNameEdit.setText("");
        owner.activity.designationEdit.setText("");
        owner.activity.mobileEdit.setText("");
        owner.activity.landlineEdit.setText("");
        owner.activity.emailEdit.setText("");
        // after selecting ok go back to select merchant activity
        Intent intent = new Intent(owner.activity, User_Merchant_Select_Activity.class);
        owner.activity.startActivity(intent);
    }
}
