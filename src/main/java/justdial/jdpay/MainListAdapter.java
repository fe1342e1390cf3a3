/*
 * Array adapter for the MainActivity list. It uses the stock row layout and only sets each row's
 * text1 view to black text; the activity it stores is never read.
 */
package justdial.jdpay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class MainListAdapter extends ArrayAdapter<String> {
  final MainActivity activity;

  MainListAdapter(MainActivity activity, Context context, int resource, List objects) {
    super(context, resource, objects);
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);

    // Relies on the row layout having a TextView with id android.R.id.text1, as simple_list_item_1
    // does.
    TextView tv = (TextView) view.findViewById(android.R.id.text1);

    tv.setTextColor(Color.BLACK);

    return view;
  }
}
