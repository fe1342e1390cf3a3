package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MobileNumberItemClickListener implements AdapterView.OnItemClickListener {
	final ListView_mobileNumber activity;

	MobileNumberItemClickListener(ListView_mobileNumber activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from JdPayApplication.merchantMobileNumbers, not the adapter, so that list must match the
		// shown items position for position.
		activity.selectedNumber = JdPayApplication.merchantMobileNumbers.get(position);					
		Toast.makeText(activity.getApplicationContext(), activity.selectedNumber, Toast.LENGTH_SHORT).show();
	}
}
