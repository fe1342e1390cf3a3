/*
 * Exposes payment and navigation calls to JavaScript in a WebView; each method is marked
 * @JavascriptInterface so page script can call it once this object is added to the WebView. The
 * three payment methods pass the page's order and customer fields, plus the clientKey given at
 * construction, to a new PayuPaymentLauncher on each call. pickContact and qr_pay finish
 * payment_activity.current and then open another activity from the stored context.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class MyJavaScriptInterface {

	private Context appContext;
	private Activity hostActivity;
	private String sessionId;
	private String clientKey;
	
	public MyJavaScriptInterface(Context context, Activity hostActivity, String sessionId, String clientKey) {
		appContext = context;
		this.hostActivity = hostActivity;
		this.sessionId = sessionId;
		this.clientKey = clientKey;
	}
	
	@JavascriptInterface
	public void OneTouch(String staff_id, String name,String mobile,String email , String merchant_order_id, String transactionId,String amount,String product_info,String coupon_code,String user_address,String discount_id, String staff_id2,String merchant_name,String sms_response )
	{
		
		// A fresh launcher is built on every call, so no launcher state is shared between
		// payments.
		PayuPaymentLauncher launcher = new PayuPaymentLauncher(appContext, hostActivity);
		launcher.startOneTouchPayment(staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, discount_id, staff_id2, merchant_name, sms_response, clientKey);
		
		
	}
	
	
	@JavascriptInterface
	public void creditAndDebitCardPayment(String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address,String address_id,String discount_id,String card_number, String card_name, String expiry_month, String expiry_year, String secure_code, String store_card,String card_token,String is_saved_card,String merchantHash )
	{
		
		PayuPaymentLauncher launcher = new PayuPaymentLauncher(appContext, hostActivity);
		
		// A saved card with a hash is paid by its token
		if( is_saved_card.equalsIgnoreCase("1") && merchantHash != null && !merchantHash.trim().isEmpty()){
			
			 launcher.startStoredCardPayment(staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, address_id, 
						discount_id, clientKey, card_token, secure_code, merchantHash);
			
			
		}else
		
		launcher.startCardPayment(staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, address_id, 
					discount_id, clientKey, card_number, card_name, expiry_month, expiry_year, secure_code, store_card, card_token);
		
		
	}
	
	
	
	@JavascriptInterface
	public void netBankingPayment(String staff_id, String name, String mobile, String email, String merchant_order_id, String transactionId, String amount, String product_info, String coupon_code, String user_address,String address_id,String discount_id,String bank_code )
	{
		
		PayuPaymentLauncher launcher = new PayuPaymentLauncher(appContext, hostActivity);
		launcher.startNetBankingPayment(staff_id, name, mobile, email, merchant_order_id, transactionId, amount, product_info, coupon_code, user_address, address_id, discount_id, bank_code, clientKey);
		
		
	}
	
	@JavascriptInterface
	public void  pickContact(String fieldId,String direction)
	{

		// Kept on JdPayApplication, so these values outlive this call and the payment activity
		// finished next.
		JdPayApplication.pickContactFieldId = fieldId;
		JdPayApplication.pickContactDirection = direction;
		payment_activity.current.finish();
	Intent i = new Intent(appContext, PickContact_Activity.class);
	// NEW_TASK is needed because appContext may not be an activity, and Android refuses
	// startActivity from a non-activity context without this flag.
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	i.putExtra("lable", fieldId);
	appContext.startActivity(i);
		
		
	}
	
	@JavascriptInterface
	public void qr_pay(){
		
		payment_activity.current.finish();
	// Opens the scanner with NEW_TASK for the same reason as pickContact, after the payment
	// activity is finished.
	Intent i = new Intent(appContext, QR_scanner_Activity_gms.class);
	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     appContext.startActivity(i);
	}
	
}
