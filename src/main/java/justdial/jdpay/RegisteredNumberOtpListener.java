package justdial.jdpay;

import android.content.DialogInterface;

class RegisteredNumberOtpListener implements android.content.DialogInterface.OnClickListener
{

    final Contactinfo_Activity activity;

    RegisteredNumberOtpListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String mobiles[] = new String[1];
        mobiles[0] = activity.registeredMobiles.get(0);
        SendOtpTask sendotptask = new SendOtpTask(activity,activity);
        sendotptask.execute(mobiles);
    }
}
