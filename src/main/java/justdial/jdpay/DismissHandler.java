package justdial.jdpay;

class DismissHandler
    implements justdial.jdpay.BackButtonListener
{

    final Contactinfo_Activity activity;

    DismissHandler(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public boolean isReady()
    {
        activity.locationResolved = true;
        activity.companyListView.setVisibility(8);
        return true;
    }
}
