package justdial.jdpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class SearchResultAdapter extends ArrayAdapter<String>
{

    final ContactSearchTask task;

    SearchResultAdapter(ContactSearchTask contactsearchtask, Context context, int i, List list)
    {
        super(context, i, list);
        this.task = contactsearchtask;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        TextView textview = (TextView)view1.findViewById(0x1020014);
        textview.setTextColor(-16777216);
        textview.setTextSize(0, (35 * task.activity.appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels) / 1282);
        return view1;
    }
}
