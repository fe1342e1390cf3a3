package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final Contactinfo_Activity activity;

    ResultItemClickListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.hideKeyboard();
    }
}
