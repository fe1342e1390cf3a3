/*
 * Handles a tap on a city suggestion by filling the city and state fields, hiding the city list
 * and starting PincodeLoadTask for that choice.
 */
package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener{
	final Location_info_Activity activity;

	LocationItemClickListener(Location_info_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.citySelected = true;
		// citySuggestions and stateSuggestions are read at the same position, so the two lists
		// must stay matched by index.
		activity.selectedCityLength = activity.citySuggestions.get(position).length();
		// selectedCityLength is set before setText, so a watcher comparing text length against it
		// sees the new length, hides the list and starts no lookup.
		activity.cityField.setText(activity.citySuggestions.get(position));
		activity.stateField.setText(activity.stateSuggestions.get(position));
		activity.cityList.setVisibility(View.GONE);
		PincodeLoadTask task = new PincodeLoadTask(activity);
		task.execute();
	}
}
