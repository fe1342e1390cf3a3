/*
 * Hides the keyboard when a list item is tapped and does nothing else with the chosen row.
 */
package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final Contactinfo_Activity activity;

    ResultItemClickListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.hideKeyboard();
    }
}
