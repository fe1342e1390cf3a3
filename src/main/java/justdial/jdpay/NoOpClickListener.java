package justdial.jdpay;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener
{

    final Contactinfo_Activity activity;

    NoOpClickListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
