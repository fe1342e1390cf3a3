/*
 * Handles the OK button of the alert built by DialogHelper.show, picking the next screen from the
 * shared DialogHelper.lastCode, which callers set through the DialogHelper constructor before
 * showing the alert. Codes 98 and 0 go back to the user/merchant selection screen, while 99 and 1
 * continue to OTP for the merchant's numbers.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class AlertOkListener implements DialogInterface.OnClickListener {
	final Activity activity;

	AlertOkListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		// String.matches tests the whole string against the pattern, so a code such as "198" or
		// "9" matches no branch and the alert only closes.
		if (DialogHelper.lastCode.matches("98")) {

			Intent intent = new Intent(activity,
					User_Merchant_Select_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);

		} else if (DialogHelper.lastCode.matches("99")
				|| DialogHelper.lastCode.matches("1")) {

			// With several stored numbers the user picks one from a list, and with exactly one the
			// OTP goes straight to it. With an empty list nothing opens.
			if (JdPayApplication.merchantMobileNumbers.size() > 1) {

				Intent intent = new Intent(activity, ListView_mobileNumber.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);

			} else if (JdPayApplication.merchantMobileNumbers.size() == 1) {

				new OtpSendTask(activity).execute(JdPayApplication.merchantMobileNumbers
						.get(0));
			}

		} else if (DialogHelper.lastCode.matches("0")) {

			Intent intent = new Intent(activity,
					User_Merchant_Select_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}

		dialog.cancel();

	}
}
