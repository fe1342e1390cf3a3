/*
 * Click handler for a bio-pay dialog button whose onClick does nothing, so the button only closes
 * the dialog.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class BioPayDismissListener implements DialogInterface.OnClickListener {
  final Mobile_Bio_Pay_Activity activity;

  BioPayDismissListener(Mobile_Bio_Pay_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
