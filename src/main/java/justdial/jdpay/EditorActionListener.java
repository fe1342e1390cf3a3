package justdial.jdpay;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final Contactinfo_Activity activity;

    EditorActionListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 5 = IME action "next", 6 = IME action "done"
        if(i == 5)
        {
            activity.companyListView.setVisibility(8);
            activity.companyNameEdit.requestFocus();
        }
        if(i == 6)
            activity.companyListView.setVisibility(8);
        return false;
    }
}
