/*
 * One-method callback that hands a single String to the implementer and expects nothing back.
 */
package justdial.jdpay;

/*
 * Receives the text of an incoming SMS from SmsReceiver.
 */
public interface ResultCallback {
	void onResult(String result);
}
