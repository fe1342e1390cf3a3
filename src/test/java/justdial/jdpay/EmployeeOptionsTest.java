/*
 * Drives Employee_options_Activity under Robolectric. Each button and the back key must record a
 * screen in JdPayApplication.currentScreen and launch the next activity. USB attach and detach
 * broadcasts sent through the application must reach the screen's receiver. JdPayApplication's
 * static fields are shared by every test and screen, so open() resets them before each test builds
 * and starts the activity. started() then gives the name of the last activity launched.
 */
package justdial.jdpay;

import static justdial.jdpay.BankInfoTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Employee_options_Activity: its two choices, back, and the fingerprint reader. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeOptionsTest {

	Application app = RuntimeEnvironment.getApplication();
	Employee_options_Activity screen;

	/**
	 * The static flags outlive a test, so they are set here before the screen is built;
	 * biometricConnected starts true so that a detach can be seen clearing it.
	 */
	@Before
	public void open() {
		JdPayApplication.currentScreen = AppScreen.login;
		JdPayApplication.usbAttached = false;
		JdPayApplication.biometricConnected = true;
		screen = Robolectric.buildActivity(Employee_options_Activity.class).setup().get();
	}

	// Job 1: new vendor registration opens Contactinfo for a new vendor, tag QR the tagging page; back returns.
	@Test
	public void choicesAndBack() {
		screen.newVendorButton.performClick();
		assertEquals(AppScreen.Employee_new_vendor_registration, JdPayApplication.currentScreen);
		assertEquals(Contactinfo_Activity.class.getName(), started());
		screen.tagQrButton.performClick();
		assertEquals(AppScreen.Employee_tag_qr, JdPayApplication.currentScreen);
		assertEquals(payment_activity.class.getName(), started());
		screen.onBackPressed();
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}

	// Job 9: plugging the reader opens Home; unplugging asks to reconnect and OK reopens this screen.
	@Test
	public void fingerprintReaderPluggedAndUnplugged() {
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		// Broadcasts are delivered on the main looper, so it is run before their effects are
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(JdPayApplication.usbAttached);
		assertEquals(Home.class.getName(), started());
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		ShadowLooper.idleMainLooper();
		assertFalse(JdPayApplication.biometricConnected);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Biometric device is disconnected. Please connect the device.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing OK queues the relaunch, so the looper is idled again before the launched
		// activity is read.
		ShadowLooper.idleMainLooper();
		assertEquals(Employee_options_Activity.class.getName(), started());
	}
}
