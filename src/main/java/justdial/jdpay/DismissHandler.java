/*
 * Used as the back-button hook for the company list: it marks the list as dismissed, hides it, and
 * always reports it is ready.
 */
package justdial.jdpay;

import android.view.View;

class DismissHandler
    implements BackButtonListener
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
        // The flag is set before hiding so the activity can tell that the list was closed
        // deliberately.
        activity.companyListDismissed = true;
        activity.companyListView.setVisibility(View.GONE);
        return true;
    }
}
