package justdial.jdpay;

class DismissHandler
    implements justdial.jdpay.BooleanProbe
{

    final Contactinfo_Activity activity;

    DismissHandler(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean isReady()
    {
        activity.companyListDismissed = true;
        activity.companyListView.setVisibility(8);
        return true;
    }
}
