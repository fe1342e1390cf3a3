/*
 * Starts a CityLoadTask lookup for the typed text as the city field changes. Empty text resets the
 * suggestion lists and hides the list. It shares selectedCityLength and skipTextChange with the
 * other Location listeners.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class LocationSearchTextWatcher implements TextWatcher{
	final Location_info_Activity activity;

	LocationSearchTextWatcher(Location_info_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if(s.length() == 0){
			// New empty lists replace the references held by the activity; nothing already holding
			// the old lists is cleared.
			activity.citySuggestions = new ArrayList <String>();
			activity.stateSuggestions = new ArrayList <String>();
			activity.cityList.setVisibility(View.GONE);
		}else {
			// Only the length is compared: after choosing "Mumbai", typing any six-character text
			// hides the list without a lookup.
			if(s.length()==activity.selectedCityLength){
				activity.cityList.setVisibility(View.GONE);
			}
			else{
				if(!activity.skipTextChange){
					CityLoadTask task = new CityLoadTask(activity);
					// A new task runs for each qualifying keystroke, with the typed text as its
					// first parameter.
					task.execute(s.toString(),null,null);
				}else{
					// Clearing the flag lets it suppress exactly one change, for whichever
					// Location watcher sees it first.
					activity.skipTextChange= false;
				}
			}
		}
	}
}
