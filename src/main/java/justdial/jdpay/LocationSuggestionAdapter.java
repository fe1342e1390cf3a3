/*
 * Shows each location suggestion string in black text on top of ArrayAdapter's default row.
 */
package justdial.jdpay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class LocationSuggestionAdapter extends ArrayAdapter<String> {
	final Location_info_Activity activity;

	LocationSuggestionAdapter(Location_info_Activity activity, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// findViewById also matches the row view itself, so this needs the row layout's own
		// TextView, or a child of it, to have id text1, as android.R.layout.simple_list_item_1
		// does.
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setTextColor(Color.BLACK);
		return view;
	}
}
