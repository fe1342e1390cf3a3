/*
 * Makes list rows show black text and paints the list behind them white. Everything else about row
 * creation is left to ArrayAdapter.
 */
package justdial.jdpay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

class ListBackgroundAdapter extends ArrayAdapter<String>
{

    final Contactinfo_Activity activity;

    ListBackgroundAdapter(Contactinfo_Activity activity, Context context, int resource, List objects)
    {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        View text = view.findViewById(android.R.id.text1);
        // The parent is cast to ListView, so this adapter only works inside a ListView. The
        // background is reset each time a row is drawn.
        ListView listView = (ListView)parent;
        listView.setBackgroundColor(Color.WHITE);
        ((TextView)text).setTextColor(Color.BLACK);
        return view;
    }
}
