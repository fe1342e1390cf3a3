/*
 * Handles a tap on a pincode suggestion by copying the chosen pincode into pincodeField, recording
 * its length for LocationFilterTextWatcher and hiding the suggestion list.
 */
package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class LocationFilterItemClickListener implements AdapterView.OnItemClickListener{
	final Location_info_Activity activity;

	LocationFilterItemClickListener(Location_info_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.filterSelected = true;
		String selected = activity.pincodeAdapter.getItem(position).toString();
		// setText fires the text watcher at once, while selectedFilterLength still holds the old
		// length, so the watcher may refilter and show the list again.
		activity.pincodeField.setText(selected);
		activity.selectedFilterLength = selected.length();
		// Hiding the list last undoes any showing done by the watcher during setText.
		activity.pincodeList.setVisibility(View.GONE);
	}
}
