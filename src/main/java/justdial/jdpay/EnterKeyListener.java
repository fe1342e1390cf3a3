package justdial.jdpay;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener
    implements android.view.View.OnKeyListener
{

    final Contactinfo_Activity activity;

    EnterKeyListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if(event.getAction() == 0)
        {
            switch(keyCode)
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
