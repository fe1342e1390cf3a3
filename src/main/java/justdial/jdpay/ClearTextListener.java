/*
 * Dialog button handler that clears the customer mobile number field on the mobile-number screen.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class ClearTextListener implements DialogInterface.OnClickListener {
  final Mobile_Number_of_Customer_Activity activity;

  ClearTextListener(Mobile_Number_of_Customer_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.mobileEditText.setText("");
  }
}
