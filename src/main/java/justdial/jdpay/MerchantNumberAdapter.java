/*
 * Plain string ArrayAdapter over the given list and row layout; it only adds a stored reference to
 * the merchant number activity.
 */
package justdial.jdpay;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

class MerchantNumberAdapter extends ArrayAdapter<String> {

	final Mobile_Number_of_Merchant_Activity activity;

	MerchantNumberAdapter(
			Mobile_Number_of_Merchant_Activity activity,
			Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.activity = activity;

	}
}
