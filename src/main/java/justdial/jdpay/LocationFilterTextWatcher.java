/*
 * Filters the pincode suggestions as pincodeField's text changes, showing or hiding pincodeList.
 * It shares selectedFilterLength and skipTextChange with the other Location listeners: the length
 * set on a selection hides the list, and skipTextChange suppresses one change.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LocationFilterTextWatcher implements TextWatcher{
	final Location_info_Activity activity;

	LocationFilterTextWatcher(Location_info_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,	int count) {

		if(s.length() == 0){
			activity.pincodeList.setVisibility(View.GONE);
		}else {
			// Only the length is compared: after choosing "400001", any six-character text hides
			// the list without filtering.
			if(s.length()==activity.selectedFilterLength){
				activity.pincodeList.setVisibility(View.GONE);
			}else{
				if(!activity.skipTextChange){
					// Filtering runs in pincodeAdapter's own filter; no network lookup is made.
					activity.pincodeAdapter.getFilter().filter(s);
					activity.pincodeList.setVisibility(View.VISIBLE);
				}else{
					// The flag is cleared here, so it suppresses exactly one change, whichever
					// Location watcher sees it first.
					activity.skipTextChange= false;
				}
			}
		}
	}
}
