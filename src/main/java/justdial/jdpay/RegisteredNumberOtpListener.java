/*
 * Dialog click handler that sends an OTP to the first number in
 * Contactinfo_Activity.registeredMobiles by running a new SendOtpTask with the activity as both
 * arguments.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class RegisteredNumberOtpListener implements android.content.DialogInterface.OnClickListener
{

    final Contactinfo_Activity activity;

    RegisteredNumberOtpListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String mobiles[] = new String[1];
        // registeredMobiles must have at least one entry, because get(0) throws on an empty list.
        mobiles[0] = activity.registeredMobiles.get(0);
        SendOtpTask task = new SendOtpTask(activity,activity);
        task.execute(mobiles);
    }
}
