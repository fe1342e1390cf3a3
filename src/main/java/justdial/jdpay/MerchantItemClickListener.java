/*
 * List item handler that forwards every tap on the merchant activity's list to its
 * onNumberSelected method, ignoring which row or position was tapped.
 */
package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {

	final Mobile_Number_of_Merchant_Activity activity;

	MerchantItemClickListener(
			Mobile_Number_of_Merchant_Activity activity) {
		this.activity = activity;

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.onNumberSelected();
	}
}
