/*
 * Names the app's screens and flows; JdPayApplication.currentScreen holds the active one, and the
 * manual OTP path sets login.
 */
package justdial.jdpay;

public enum AppScreen
{
	login,Family_Enrollment, Family_Payment, Self_Enrollment, Self_Payment, Payment, Self_Payment_Remote, Mobile_Payment, Bio_Payment, Self_payment_QR, QR_Generate, Self_Payment_WebSearch, Self_Payment_Post_qr_scan,Employee_new_vendor_registration,Employee_tag_qr,Employee_bank_fill_form,PickContact,Employee_post_tag_qr

}
