/*
 * Dialog button handler that sends an OTP to the activity's enteredMobile through SendOtpTask,
 * whichever button was pressed.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class EnteredNumberOtpListener implements android.content.DialogInterface.OnClickListener
{

    final Contactinfo_Activity activity;

    EnteredNumberOtpListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String mobiles[] = new String[1];
        // Read at click time, so the current enteredMobile is used rather than the value held when
        // the listener was built.
        mobiles[0] = activity.enteredMobile;
        SendOtpTask task = new SendOtpTask(activity,activity);
        task.execute(mobiles);
    }
}
