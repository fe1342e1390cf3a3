package justdial.jdpay;

/**
 * Clears the activity's backPressed flag when posted.
 */
class ResetLoadingFlagRunnable
    implements Runnable
{

    final User_Merchant_Select_Activity activity;

    ResetLoadingFlagRunnable(User_Merchant_Select_Activity user_merchant_select_activity)
    {
        activity = user_merchant_select_activity;
    }

    @Override
    public void run()
    {
        activity.backPressed = false;
    }
}
