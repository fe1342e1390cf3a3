/*
 * Derives a six-digit code from a token and the current 30-second step; currentOtp feeds otpAt,
 * which returns "" if any step throws.
 */
package justdial.jdpay;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/*
 * Time-based one-time code (HMAC-SHA1 over 30 second steps, 6 digits) keyed by the saved token.
 */
class OtpGenerator {

	static String currentOtp(String token) {
		// At 95,000 ms the step is 3, so the code changes every 30 seconds.
		return otpAt(token, System.currentTimeMillis() / 30000L);
	}

	static String otpAt(String token, long step) {
		try {
			byte[] counter = new byte[8];
			// Writes the step big-endian, so step 3 becomes seven zero bytes followed by 3.
			for (int i = 7; i >= 0; i--) {
				counter[i] = (byte) step;
				step >>>= 8;
			}
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(token.isEmpty() ? new byte[1] : token.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] hash = mac.doFinal(counter);
			// The low four bits give an offset of 0 to 15, so reading up to offset+3 stays inside
			// the 20-byte HMAC-SHA1 hash.
			int offset = hash[hash.length - 1] & 0xf;
			int code = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
					| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
			// Masking the top bit keeps code non-negative; %06d pads 1234 to "001234".
			return String.format("%06d", code % 1000000);
		} catch (Exception e) {
			return "";
		}
	}
}
