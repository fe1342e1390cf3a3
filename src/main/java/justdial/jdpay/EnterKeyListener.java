package justdial.jdpay;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener
    implements android.view.View.OnKeyListener
{

    final Contactinfo_Activity activity;

    EnterKeyListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        if(keyevent.getAction() == 0)
        {
            switch(i)
            {
            // 23 = DPAD center, 66 = enter
            case 23:
            case 66:
                activity.companyListView.setVisibility(8);
                activity.companyNameEdit.requestFocus();
                return true;
            default:
                break;
            }
        }
        return false;
    }
}
