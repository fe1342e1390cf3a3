/*
 * Shows list rows in black text with a size scaled to the screen height. Every other part of row
 * creation is left to ArrayAdapter.
 */
package justdial.jdpay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ContactListAdapter extends ArrayAdapter<String>
{

    final Contactinfo_Activity activity;

    ContactListAdapter(Contactinfo_Activity activity, Context context, int resource, List objects)
    {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        textView.setTextColor(Color.BLACK);
        // The size is 35 px scaled by screen height over 1282, using integer division: a 1282 px
        // tall screen gives 35 px, and a 1920 px one gives 67200 / 1282 = 52 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * activity.appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels) / 1282);
        return view;
    }
}
