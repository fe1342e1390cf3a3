/*
 * Handles OK on ContactInfoLoader's multiple-numbers dialog by offering the company's registered
 * numbers as completions while the user types into mobileEdit.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

//Listener for Alert Dialog box
class MultipleNumbersListener implements android.content.DialogInterface.OnClickListener {

    final ContactInfoLoader loader;

    MultipleNumbersListener(ContactInfoLoader loader) {
        this.loader = loader;
    }

    public void onClick(DialogInterface dialog, int which) {

        // A copy, so later replacement or changes of registeredMobiles do not alter the
        // suggestions shown.
        loader.activity.suggestionList = new ArrayList<String>(loader.activity.registeredMobiles);
        loader.activity.suggestionAdapter.clear();
        loader.activity.suggestionAdapter = new ArrayAdapter<String>(loader.activity, R.layout.list_black_text,
                loader.activity.suggestionList);
        // Attaching the new adapter is the step that makes the numbers appear as completions.
        loader.activity.mobileEdit.setAdapter(loader.activity.suggestionAdapter);
    }
}
