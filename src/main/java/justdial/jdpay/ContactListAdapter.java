package justdial.jdpay;

import android.content.Context;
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
        TextView textView = (TextView)view.findViewById(0x1020014);
        textView.setTextColor(-16777216);
        textView.setTextSize(0, (35 * activity.appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels) / 1282);
        return view;
    }
}
