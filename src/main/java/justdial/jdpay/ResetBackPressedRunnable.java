/*
 * Holds a User_Merchant_Select_Activity and, when run, writes false to its backPressed field on
 * whichever thread runs it.
 */
package justdial.jdpay;

/**
 * Clears the activity's backPressed flag when posted.
 */
class ResetBackPressedRunnable
    implements Runnable
{

    final User_Merchant_Select_Activity activity;

    ResetBackPressedRunnable(User_Merchant_Select_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.backPressed = false;
    }
}
