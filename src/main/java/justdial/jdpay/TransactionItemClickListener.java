/*
 * Shows a dialog with the customer's name, mobile and email for a tapped transaction row, after
 * moving the activity's current index to that row.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class TransactionItemClickListener implements AdapterView.OnItemClickListener {
	final ListTransactionDetails_Activity activity;

	TransactionItemClickListener(ListTransactionDetails_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Position 0 is the bold header row, so list position 3 becomes data index 2.
		activity.index = position - 1;
		// The row is loaded before the message is built, which reads the activity's current name,
		// mobile and email fields.
		activity.loadCurrentRow();
		
		AlertDialog.Builder builder=new AlertDialog.Builder(activity, R.style.MyDialogTheme);
		builder.setMessage("Name: " + activity.currentName + "\nMobile: "+ activity.currentMobile + "\nEmail: "+activity.currentEmail);
		builder.setTitle("Customer Details");
		builder.setPositiveButton("OK",new TransactionDetailsDialogClickListener(this));
		builder.setCancelable(false);
		AlertDialog alertdialog= builder.create();
		alertdialog.show();
	}
}
