/*
 * Confirm handler for the contact-details dialog: it copies the six form fields into
 * JdPayApplication's merchant details, then starts SendOtpTask with the mobile number text.
 */
package justdial.jdpay;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Contactinfo_Activity activity;

    ConfirmClickListener(final Contactinfo_Activity activity) {

        this.activity = activity;

    }

    public void onClick(DialogInterface dialog, int which) {

        // Details are stored before the OTP task starts, so they are kept whatever that task does;
        // the same mobile text feeds both calls.
        JdPayApplication.setMerchantDetails(activity.companyNameEdit.getText().toString(), activity.nameEdit.getText().toString(), activity.designationEdit.getText().toString(), activity.mobileEdit.getText().toString(), activity.landlineEdit.getText().toString(), activity.emailEdit.getText().toString());
        (new SendOtpTask(activity, activity)).execute(new String[]{activity.mobileEdit.getText().toString()});
    }
}
