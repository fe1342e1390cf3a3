package justdial.jdpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

/*
 * Reads incoming SMS messages and passes each message body to the listener.
 */

public class SmsReceiver extends BroadcastReceiver {
	
	public SmsReceiver() {
	}
	public SmsReceiver(ResultCallback listener) {
		smsListener=listener ;
	}
	private ResultCallback smsListener;
	final SmsManager smsManager = SmsManager.getDefault();
	
	@Override
	public void onReceive(Context context, Intent intent) {
/*
 * Called when a message is received. Each PDU is turned into an SmsMessage and its body is passed to the listener.
 */
		Bundle extras = intent.getExtras();
		if (extras != null) {
			
			try 
			{
				// pdus holds one raw PDU per message part. Each part goes to the listener
				// separately, so a multi-part message arrives as several calls.
				Object[] pdus = (Object[]) extras.get("pdus");
				for (int i = 0; i < pdus.length; i++) {
					
					/* Creating SMS object from its Pdu*/
					SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);
					String sender = message.getDisplayOriginatingAddress();
					String text = message.getDisplayMessageBody();
					
					/* To log that a message arrived */
					Log.i(getClass().getSimpleName(),"message received");
					smsListener.onResult(text);
					
				}
				
			} catch (Exception e) {
				// Any failure ends the loop and is only logged. This includes a missing pdus
				// extra, which fails at pdus.length, and an unset listener.
				Log.e("SmsReceiver", "Exception smsReceiver" +e);
			}
		}
	}
}
