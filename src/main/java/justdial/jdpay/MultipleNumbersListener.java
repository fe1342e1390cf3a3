package justdial.jdpay;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

//Listener for Alert Dialog box
class MultipleNumbersListener implements android.content.DialogInterface.OnClickListener {

    final ContactInfoLoader owner;

    MultipleNumbersListener(ContactInfoLoader contactinfoloader) {
        owner = contactinfoloader;
    }

    public void onClick(DialogInterface dialog, int which) {

        owner.activity.suggestionList = new ArrayList<String>(owner.activity.registeredMobiles);
        owner.activity.suggestionAdapter.clear();
        owner.activity.suggestionAdapter = new ArrayAdapter<String>(owner.activity, R.layout.list_black_text,
                owner.activity.suggestionList);
        owner.activity.mobileEdit.setAdapter(owner.activity.suggestionAdapter);
    }
}
