/*
 * Base class for the entry-screen tests. It starts StubBackend once per class, puts
 * JdPayApplication's statics and the network back before each test, and checks after each test
 * that no request went over plain http. Its waits poll rather than block: await idles the main
 * looper and sleeps in 50 ms steps, and nextActivity, started and dialogSaying build on it. sms
 * builds a raw SMS-DELIVER PDU and broadcasts it as the system would.
 */
package justdial.jdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.StubBackend;

/** What the entry-screen tests share: the stand-in backend, the app's statics reset, waiting, and the system's SMS broadcast. */
public abstract class EntryTestBase {
	Application app;

	@BeforeClass
	public static void startBackend() {
		StubBackend.ensureStarted();
	}

	@Before
	public void resetState() {
		// Static fields keep their values from one test to the next, so each one the entry screens
		// read is put back here.
		app = RuntimeEnvironment.getApplication();
		JdPayApplication.setUserDetails("", "", "", "");
		JdPayApplication.mobileForOtp = "";
		JdPayApplication.currentScreen = null;
		JdPayApplication.isFirstLaunch = false;
		JdPayApplication.isEnabled = true;
		JdPayApplication.isSelfPayment = false;
		JdPayApplication.customerMobile = "";
		JdPayApplication.appVersion = "";
		JdPayApplication.alertDialog = null;
		JdPayApplication.merchantDetails.clear();
		JdPayApplication.locationDetails.clear();
		JdPayApplication.merchantMobileNumbers.clear();
		JdPayApplication.bankNames.clear();
		JdPayApplication.branchNames.clear();
		// A phone on its mobile data: the host's network entries get the type names a phone gives them.
		ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
		// The same connected object is both the mobile entry and the active network, so a test
		// that changes only the entries leaves the active network reporting connected.
		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		connectivity.setActiveNetworkInfo(mobile);
	}

	@After
	public void https() {
		noPlainHttp();
	}

	/** The app reaches its servers over https only: no call since the last look came over plain http. */
	static void noPlainHttp() {
		// The list is copied and cleared before asserting, so a failure here still leaves the next
		// test starting empty. Comparing with an empty list prints the plain-http calls in the
		// message.
		List<String> plain = List.copyOf(StubBackend.plainCalls);
		StubBackend.plainCalls.clear();
		assertEquals("calls over plain http", List.of(), plain);
	}

	static NetworkInfo network(int type, String name, boolean connected) {
		// newInstance takes no type name, so the field behind getTypeName is set directly
		// afterwards.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Idles the main looper until the supplier gives something (not null, not false), for at most the given seconds. */
	static <T> T await(int seconds, Supplier<T> what) {
		T got = null;
		// Each second gives 20 polls of 50 ms, e.g. 10 s gives 200. The looper is idled before
		// each check so posted UI work has run. On timeout the last null or false comes back
		// without failing, and callers assert on it.
		for (int i = 0; i < seconds * 20; i++) {
			ShadowLooper.idleMainLooper();
			got = what.get();
			if (got != null && !Boolean.FALSE.equals(got))
				return got;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return got;
	}

	/** The next activity the app started, passing over permission requests (the system's dialog). */
	Intent nextActivity() {
		// Intents with no component are passed over; only explicit activity starts are returned.
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null && next.getComponent() == null)
			next = shadowOf(app).getNextStartedActivity();
		return next;
	}

	/** Waits for the next activity the app starts, asserted to be of the given class. */
	Intent started(Class<? extends Activity> expected) {
		Intent next = await(10, this::nextActivity);
		assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The system's SMS_RECEIVED broadcast for one message (an SMS-DELIVER PDU, UCS-2 text), sent to holders of RECEIVE_SMS. */
	void sms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// The address length counts digits, not bytes.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte, with the second digit in the high nibble and 0xF filling
		// it when the count is odd. For example, "5757" becomes 0x75 0x75.
		for (int i = 0; i < from.length(); i += 2)
			pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
		pdu.write(0x00);
		pdu.write(0x08);
		pdu.write(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
		// The length byte counts the UTF-16BE bytes, so a six-digit code gives 12.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
		// Only receivers holding RECEIVE_SMS get the broadcast. The looper is idled so they have
		// run before this returns.
		app.sendBroadcast(intent, Manifest.permission.RECEIVE_SMS);
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog dialogSaying(int seconds, String message) {
		return await(seconds, () -> {
			// Only the latest dialog is looked at, so an older dialog still showing never matches.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
		});
	}

	static String otp(String mobile) {
		return StubBackend.otp(mobile);
	}
}
