package justdial.jdpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

class ListBackgroundAdapter extends ArrayAdapter<String>
{

    final Contactinfo_Activity activity;

    ListBackgroundAdapter(Contactinfo_Activity contactinfo_activity, Context context, int i, List list)
    {
        super(context, i, list);
        this.activity = contactinfo_activity;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        View view2 = view1.findViewById(0x1020014);
        ListView listview = (ListView)viewgroup;
        listview.setBackgroundColor(-1);
        ((TextView)view2).setTextColor(-16777216);
        return view1;
    }
}
