package justdial.jdpay;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final Contactinfo_Activity activity;

    EditorActionListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // 5 = IME action "next", 6 = IME action "done"
        if(actionId == 5)
        {
            activity.companyListView.setVisibility(8);
            activity.companyNameEdit.requestFocus();
        }
        if(actionId == 6)
            activity.companyListView.setVisibility(8);
        return false;
    }
}
