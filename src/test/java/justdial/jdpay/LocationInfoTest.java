/*
 * Drives the location screen of a company whose payments are not yet enabled. It checks the city
 * search, the pincode list that follows the picked city, the checks Next makes before storing the
 * address, and where the edit icon, back and USB broadcasts lead. The screen's AsyncTask work goes
 * to a PausedExecutorService, so no lookup runs until settle() steps it, and a test must settle
 * after typing or clicking before it asserts. StubBackend is started once for the class, while
 * open() sets the static merchant details and flag again and builds a fresh activity before every
 * test. The helpers build on each other: pickMumbai types and settles, and next() clicks and
 * settles, so tests that call them start from a city already picked with its pincodes loaded.
 */
package justdial.jdpay;

import static justdial.jdpay.BankInfoTest.started;
import static justdial.jdpay.BankInfoTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/** Location_info_Activity for a new company (not yet enabled), against the stand-in backend's cities and pincodes. */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoTest {

	Application app = RuntimeEnvironment.getApplication();
	Location_info_Activity screen;
	/**
	 * Queues the tasks the screen starts until runNext takes them one at a time; each test
	 * instance gets its own, so tasks left over from one test never reach the next.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@org.junit.After
	public void https() {
		EntryTestBase.noPlainHttp();
	}

	@BeforeClass
	public static void backend() {
		StubBackend.ensureStarted();
	}

	@Before
	public void open() {
		// This must come before buildActivity, or tasks the screen starts while it is being set up
		// would not be held in background.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Set before the activity is built, so the screen starts from this merchant and with
		// payments not enabled.
		JdPayApplication.isEnabled = false;
		JdPayApplication.setMerchantDetails("Kiran Stores", "Kiran", "", "9876543210", "", "");
		screen = Robolectric.buildActivity(Location_info_Activity.class).setup().get();
	}

	/** Types one key at a time, as the keyboard does. */
	static void type(EditText field, String text) {
		// Appending one character and idling the main looper after each runs the field's text
		// watchers once per key, with the text typed so far; setText would run them only once,
		// with the whole string.
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
			ShadowLooper.idleMainLooper();
		}
	}

	/** Runs the app's tasks one by one, each result reaching the screen before the next task starts. */
	void settle() {
		// The first idle lets a click or key post its work; then each runNext runs one task and
		// the idle after it delivers that task's result, which may queue another task, so the loop
		// stops only once none is left.
		ShadowLooper.idleMainLooper();
		while (background.runNext())
			ShadowLooper.idleMainLooper();
	}

	/** Types "Mum", picks Mumbai from the backend's list and waits for its pincodes. */
	void pickMumbai() throws InterruptedException {
		type(screen.cityField, "Mum");
		settle();
		assertEquals(View.VISIBLE, screen.cityList.getVisibility());
		// The typed prefix matches a single city in the backend's list, so position 0 is the city
		// to pick.
		assertEquals(1, screen.cityList.getAdapter().getCount());
		screen.cityList.performItemClick(null, 0, 0);
		// Picking the city starts the pincode lookup, which this settle lets finish before the
		// test reads validPincodes.
		settle();
	}

	/**
	 * Building, street and area are the fields besides city and pincode that Next needs filled, as
	 * the "Enter all fields" check shows.
	 */
	void fillStreet() {
		screen.buildingField.setText("Gokul");
		screen.streetField.setText("Station Road");
		screen.areaField.setText("Malad West");
	}

	void next() {
		screen.nextButton.performClick();
		settle();
	}

	// Job 7: city from the backend's list, its state and pincodes, a filtered pincode; Next stores the address and opens BankInfo.
	@Test
	public void addressFromPickedCityGoesToBankInfo() throws Exception {
		pickMumbai();
		assertEquals("Mumbai", screen.cityField.getText().toString());
		assertEquals("Maharashtra", screen.stateField.getText().toString());
		// validPincodes keeps the order in which the backend lists the city's codes, which is not
		// sorted.
		assertEquals(Arrays.asList("400064", "400097", "400001"), screen.validPincodes);
		assertEquals(View.GONE, screen.cityList.getVisibility());
		// Of 400064, 400097 and 400001 only 400064 matches 40006, so the filtered list must hold
		// exactly one entry before it is clicked.
		type(screen.pincodeField, "40006");
		waitFor(() -> screen.pincodeList.getVisibility() == View.VISIBLE && screen.pincodeAdapter.getCount() == 1);
		screen.pincodeList.performItemClick(null, 0, 0);
		assertEquals("400064", screen.pincodeField.getText().toString());
		assertEquals(View.GONE, screen.pincodeList.getVisibility());
		fillStreet();
		// Next stores the address fields in JdPayApplication's location details, which are read
		// back below by LocationField key.
		next();
		assertEquals(BankInfo_Activity.class.getName(), started());
		assertEquals("Mumbai", JdPayApplication.getLocationDetail(LocationField.location_city_merchant));
		assertEquals("400064", JdPayApplication.getLocationDetail(LocationField.location_pincode_merchant));
		assertEquals("Gokul", JdPayApplication.getLocationDetail(LocationField.location_building_name_merchant));
	}

	// Job 7: Next refuses an empty field, a short pincode and a pincode of another city.
	@Test
	public void nextChecksFieldsAndPincode() throws Exception {
		pickMumbai();
		// Only the pincode is filled while building, street and area are empty, so Next refuses
		// with the all-fields message even though the pincode is valid.
		screen.pincodeField.setText("400064");
		next();
		assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
		fillStreet();
		// Four digits are refused even though they begin a valid code.
		screen.pincodeField.setText("4000");
		next();
		assertEquals("Enter valid pin code", ShadowToast.getTextOfLatestToast());
		// Both remaining steps expect the same text, so the toast is cleared first; otherwise the
		// next assertion could pass on the old toast.
		ShadowToast.reset();
		// 411005 has six digits but is not among the picked city's pincodes.
		screen.pincodeField.setText("411005");
		next();
		assertEquals("Enter valid pin code", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts started an activity.
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
	}

	// Job 7: Next refuses a city the backend does not know and clears it; a known one in other letter case is taken.
	@Test
	public void nextRefusesUnknownCity() throws Exception {
		pickMumbai();
		fillStreet();
		screen.pincodeField.setText("400064");
		// Pincode and street are valid here, so only the misspelt city can make Next refuse.
		screen.cityField.setText("Mumbay");
		next();
		assertEquals("Please enter a valid city name", ShadowToast.getTextOfLatestToast());
		assertEquals("", screen.cityField.getText().toString());
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		screen.cityField.setText("mumbai");
		next();
		assertEquals(BankInfo_Activity.class.getName(), started());
	}

	// Job 8: the edit icon and back return to Contactinfo.
	@Test
	public void editAndBackReturnToContactinfo() {
		screen.editLocationImage.performClick();
		assertEquals(Contactinfo_Activity.class.getName(), started());
		screen.onBackPressed();
		assertEquals(Contactinfo_Activity.class.getName(), started());
	}

	// Job 9: plugging the reader opens Home; unplugging warns and returns to User_Merchant_Select.
	@Test
	public void fingerprintReaderPluggedAndUnplugged() {
		// Under Robolectric's paused looper, sendBroadcast only queues the intent, so the idle is
		// what delivers it to the screen.
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		ShadowLooper.idleMainLooper();
		assertEquals(Home.class.getName(), started());
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Biometric device is disconnected.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}
}
