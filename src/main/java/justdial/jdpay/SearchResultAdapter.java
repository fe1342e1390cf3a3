/*
 * Row adapter for search results: black text with a size scaled to screen height. It reaches the
 * activity through the task that created it.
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

class SearchResultAdapter extends ArrayAdapter<String>
{

    final ContactSearchTask task;

    SearchResultAdapter(ContactSearchTask task, Context context, int resource, List objects)
    {
        super(context, resource, objects);
        this.task = task;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        textView.setTextColor(Color.BLACK);
        // The size is 35 px times screen height over 1282, using integer division: 1282 px gives
        // 35 px, and 1920 px gives 52 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * task.activity.appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels) / 1282);
        return view;
    }
}
