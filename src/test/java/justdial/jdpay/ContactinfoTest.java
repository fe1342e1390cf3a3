/*
 * Tests Contactinfo_Activity, where a signed-in user finds a company, fills in its contact details
 * and moves on by mobile number, against StubBackend. Every test opens the screen through open(),
 * which waits until the city is known and saved. Search results, company records, OTP requests and
 * city lookups all arrive from background work, so tests poll with waitFor, or idle the main
 * looper after clicks. Two shadows fix the environment: the keyboard always accepts text, and
 * geocoding returns a single address whose locality the test chooses. Static fields of
 * JdPayApplication are reset before each test because the screen reads and writes them directly.
 */
package justdial.jdpay;

import static justdial.jdpay.BankInfoTest.started;
import static justdial.jdpay.BankInfoTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/** Contactinfo_Activity against the stand-in backend; the login user is Ravi (9876543210), the backend's city Mumbai. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContactinfoTest.KeyboardUp.class, ContactinfoTest.DeviceGeocoder.class})
public class ContactinfoTest {

	/** The soft keyboard is up on the focused field (the search only runs while it accepts text). */
	@Implements(InputMethodManager.class)
	public static class KeyboardUp extends ShadowInputMethodManager {
		/**
		 * Always true, so the screen's check on the soft keyboard never blocks a search.
		 */
		@Implementation
		protected boolean isAcceptingText() {
			return true;
		}
	}

	/** The device's geocoder: every fix is in Thane (or in a place with no locality). */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static so each test can set it before the screen geocodes; null yields an address with
		 * no locality.
		 */
		static String locality;

		/**
		 * Ignores the coordinates and the max count, and always returns exactly one address in
		 * Maharashtra.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.getDefault());
			address.setLocality(locality);
			address.setAdminArea("Maharashtra");
			return Collections.singletonList(address);
		}
	}

	// Set once per instance, and JUnit makes a fresh instance for each test.
	Application app = RuntimeEnvironment.getApplication();
	Contactinfo_Activity screen;
	ActivityController<Contactinfo_Activity> controller;

	@org.junit.After
	public void https() {
		EntryTestBase.noPlainHttp();
	}

	@BeforeClass
	public static void backend() {
		StubBackend.ensureStarted();
	}

	@Before
	public void loggedIn() {
		// Signs in user 1001 with a blank city, so the screen must find one.
		JdPayApplication.currentScreen = AppScreen.login;
		JdPayApplication.setUserDetails("1001", "9876543210", "Ravi Kumar", "ravi@mail.example");
		JdPayApplication.currentCity = "";
		JdPayApplication.isEnabled = false;
		JdPayApplication.isSkipped = false;
		JdPayApplication.mobileForOtp = "";
		// Both USB flags start false so the plug test can see the receiver change them.
		JdPayApplication.usbAttached = JdPayApplication.usbDetached = false;
		// Removing the saved city file sends the screen to the backend for a city.
		app.deleteFile(JdPayApplication.cityFile);
		DeviceGeocoder.locality = "Thane";
	}

	// Waits for both the in-memory city and a non-empty city file, because the file is written
	// after currentCity is set.
	Contactinfo_Activity open() throws InterruptedException {
		screen = (controller = Robolectric.buildActivity(Contactinfo_Activity.class).setup()).get();
		// The city is saved too before the test goes on, so no save runs on into the next test.
		waitFor(() -> !JdPayApplication.currentCity.isEmpty() && new File(app.getFilesDir(), JdPayApplication.cityFile).length() > 0);
		return screen;
	}

	String savedCity() throws Exception {
		// Reads the saved city file with the platform charset; an unwritten file throws
		// NoSuchFileException.
		return new String(Files.readAllBytes(new File(app.getFilesDir(), JdPayApplication.cityFile).toPath()));
	}

	AlertDialog dialog(String message) {
		// Takes the most recent AlertDialog and asserts its message, returning it so ok() can
		// press it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles after the click so work the dialog's handler posts runs before the next assertion.
		ShadowLooper.idleMainLooper();
	}

	/** Types the start of a company's name, waits for the backend's list and picks the company from it. */
	void pick(String company) throws InterruptedException {
		// Types the first six characters, more than the three letters a search needs; the full
		// name must appear in the returned list before it can be clicked.
		screen.companyNameEdit.setText(company.substring(0, 6));
		waitFor(() -> screen.companyNames.contains(company) && screen.companyListView.getVisibility() == View.VISIBLE);
		int position = screen.companyNames.indexOf(company);
		// performItemClick with the position used as the id too; this starts the fetch of the
		// company's record.
		screen.companyListView.performItemClick(null, position, position);
		// matchState is set only after the fetched record is compared with the user's number, so a
		// non-null value means the form is filled.
		waitFor(() -> screen.matchState != null);
	}

	void next(String mobile) {
		screen.mobileEdit.setText(mobile);
		screen.nextButton.performClick();
		// Idles so dialogs, toasts or starts posted by Next are in place before assertions.
		ShadowLooper.idleMainLooper();
	}

	// Job 2: the city comes from the backend when none is saved, and is saved.
	@Test
	public void cityFromBackendIsSaved() throws Exception {
		open();
		assertEquals("Mumbai", JdPayApplication.currentCity);
		// A second wait guards the file write, which can finish after currentCity is set.
		waitFor(() -> new File(app.getFilesDir(), JdPayApplication.cityFile).length() > 0);
		assertEquals("Mumbai", savedCity());
	}

	// Job 2: a saved city is taken as it is.
	@Test
	public void savedCityIsUsed() throws Exception {
		// A city file that already exists is read at startup instead of asking the backend.
		try (FileOutputStream out = app.openFileOutput(JdPayApplication.cityFile, Context.MODE_PRIVATE)) {
			out.write("Pune".getBytes());
		}
		open();
		// Gives any backend reply time to arrive; the assertion then shows it did not replace the
		// saved city.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals("Pune", JdPayApplication.currentCity);
	}

	/** Location with GPS off and the network provider as given, its last fix in Thane. */
	LocationManager locations(boolean network) {
		// GPS is turned off and the network provider set as asked; the network provider gets a
		// last known location at latitude 19.2, longitude 72.97, which the geocoder shadow maps to
		// its locality.
		LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(19.2);
		fix.setLongitude(72.97);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		return locations;
	}

	// Job 2: without a city from the backend, the device's location gives it once location is permitted.
	@Test
	public void cityFromDeviceLocation() throws Exception {
		open();
		locations(true);
		// fetchLocation asks for location permission with request code 2 before reading any
		// position.
		screen.fetchLocation();
		assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
		String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
		// A refusal only toasts, and the backend's city stays in place.
		screen.onRequestPermissionsResult(2, fine, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("You cannot search your company without enabling location.", ShadowToast.getTextOfLatestToast());
		shadowOf(app).grantPermissions(fine);
		// When permission is granted but the address has no locality, the backend city "Mumbai" is
		// kept.
		DeviceGeocoder.locality = null;
		screen.onRequestPermissionsResult(2, fine, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("Mumbai", JdPayApplication.currentCity);
		DeviceGeocoder.locality = "Thane";
		// approximate location chosen: fine refused, coarse granted
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		screen.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertEquals("Thane", JdPayApplication.currentCity);
		assertEquals("Thane", savedCity());
		// The latitude of the last known location is stored as the string "19.2".
		assertEquals("19.2", JdPayApplication.merchantLatitude);
	}

	// Job 2: with location off, Yes opens its settings; on the return the device's city is taken, and leaving ends the updates.
	@Test
	public void locationSettingsThenDeviceCity() throws Exception {
		open();
		LocationManager locations = locations(false);
		// With every provider off, fetchLocation asks whether to open the location settings.
		screen.fetchLocation();
		ok(dialog("Your GPS seems to be disabled, please enable it?"));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Pausing and resuming stands in for the return from settings; with the network provider
		// on and permission held, the device city "Thane" replaces the current one.
		controller.pause().resume();
		assertEquals("Thane", JdPayApplication.currentCity);
		controller.pause().stop().destroy();
		// Destroying the screen must remove every location update listener it registered.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	// Job 3: more than three letters list the city's matching companies; Enter, next/done and back hide the list.
	@Test
	public void searchListsCompaniesOfTheCity() throws Exception {
		open();
		// Five letters is past the three-letter threshold; the backend returns the matching
		// companies of the city in its own order.
		screen.companyNameEdit.setText("Sharm");
		waitFor(() -> screen.companyListView.getVisibility() == View.VISIBLE && !screen.companyNames.isEmpty());
		assertEquals(Arrays.asList("Sharma General Stores", "Sharma Traders", "Sharma Tailors"), screen.companyNames);
		// Each way of closing the list is checked on its own, so the list is made visible again
		// before the next way.
		screen.companyNameEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.GONE, screen.companyListView.getVisibility());
		screen.companyListView.setVisibility(View.VISIBLE);
		screen.companyNameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.GONE, screen.companyListView.getVisibility());
		screen.companyListView.setVisibility(View.VISIBLE);
		// Back is delivered before the IME, as a key release, and must hide the list rather than
		// leave the screen.
		screen.companyNameEdit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, screen.companyListView.getVisibility());
	}

	// Job 4: a picked company's record fills the form, its enabled state is checked, and the user's number matches.
	@Test
	public void pickFillsTheCompanysContact() throws Exception {
		open();
		pick("Sharma General Stores");
		// matched means the user's number is among the company's registered numbers, so the
		// record's contact fills the form.
		assertEquals(MatchStatus.matched, screen.matchState);
		assertEquals("Ravi Kumar", screen.nameEdit.getText().toString());
		assertEquals("sharma@mail.example", screen.emailEdit.getText().toString());
		assertEquals("02228801234", screen.landlineEdit.getText().toString());
		assertEquals("9876543210", screen.mobileEdit.getText().toString());
		// The name field is locked once a matched company's record fills it.
		assertFalse(screen.nameEdit.isEnabled());
		assertEquals("Malad West", JdPayApplication.getLocationDetail(LocationField.location_area_merchant));
		assertEquals("022PXX22.XX22.100001", JdPayApplication.merchantDocId);
		// isSkipped is set by background work after the pick, so it is polled rather than read
		// once.
		waitFor(() -> JdPayApplication.isSkipped);
	}

	// Job 4: a company record that cannot be fetched says so, and Next acts on no earlier company's state.
	@Test
	public void failedFetchSaysSo() throws Exception {
		open();
		pick("Shanti Sweets");
		// A docid the backend cannot serve is loaded on top of the company picked a moment before.
		screen.selectedDocId = "022PXX22.XX22.100009";
		new ContactInfoLoader(screen, screen).execute();
		waitFor(() -> !screen.progressDialog.isShowing());
		assertEquals("Could not fetch the company's details. Please try again", ShadowToast.getTextOfLatestToast());
		// The failed fetch leaves the docid of the earlier pick in place, yet Next starts nothing
		// because the stale match is not used.
		assertEquals("022PXX22.XX22.100003", JdPayApplication.merchantDocId);
		next("9123456780");
		assertEquals(null, started());
	}

	// Job 4: the mobile field's suggestions show.
	@Test
	public void mobileSuggestionsShow() throws Exception {
		open();
		// One entry in the adapter; typing "98" matches it, and the filter runs asynchronously,
		// hence the wait.
		screen.suggestionAdapter.add("9876543210");
		screen.mobileEdit.setText("98");
		waitFor(() -> screen.suggestionAdapter.getCount() == 1);
		screen.mobileEdit.showDropDown();
		assertTrue(screen.mobileEdit.isPopupShowing());
	}

	// Job 4: several registered numbers become the mobile field's suggestions.
	@Test
	public void severalNumbersAreSuggested() throws Exception {
		open();
		pick("Sharma Traders");
		// The value multiple_not_mathced keeps its spelling from the enum.
		assertEquals(MatchStatus.multiple_not_mathced, screen.matchState);
		ok(dialog("Multiple mobile numbers found. Please type in the valid mobile number"));
		// The company's registered numbers become the mobile field's suggestions, in the order the
		// backend returns them.
		assertEquals(2, screen.mobileEdit.getAdapter().getCount());
		assertEquals("9811111111", screen.mobileEdit.getAdapter().getItem(0));
		assertEquals("9822222222", screen.mobileEdit.getAdapter().getItem(1));
	}

	// Job 4: a company with no number says so and returns to User_Merchant_Select.
	@Test
	public void noNumberReturnsToMerchantSelect() throws Exception {
		open();
		pick("Sharma Tailors");
		assertEquals(MatchStatus.no_number, screen.matchState);
		ok(dialog("No mobile number is registered with the selected company. Please contact Exampleco customer support to register your mobile number"));
		// After the no-number dialog, the typed company name is cleared before the screen returns
		// to merchant select.
		assertEquals("", screen.companyNameEdit.getText().toString());
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}

	// Job 5: a typed company needs ten digits and more than three letters; the user's own number goes to Location_info.
	@Test
	public void typedCompanyWithOwnNumberGoesToLocation() throws Exception {
		open();
		// "Abc" has only three letters, so it fails even with a valid ten-digit number; "98765"
		// fails for having five digits.
		screen.companyNameEdit.setText("Abc");
		next("9876543210");
		assertEquals("Please enter valid information", ShadowToast.getTextOfLatestToast());
		screen.companyNameEdit.setText("Kiran Stores");
		next("98765");
		assertEquals("Please enter valid information", ShadowToast.getTextOfLatestToast());
		assertEquals(null, started());
		// A typed company with the user's own number skips the OTP and goes to Location_info,
		// leaving isEnabled false.
		next("9876543210");
		assertEquals(Location_info_Activity.class.getName(), started());
		assertEquals("Kiran Stores", JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
		assertFalse(JdPayApplication.isEnabled);
	}

	// Job 5: another number is confirmed and gets an OTP, then EnterOTP opens.
	@Test
	public void typedCompanyWithOtherNumberSendsOtp() throws Exception {
		open();
		screen.companyNameEdit.setText("Kiran Stores");
		// A number other than the user's needs confirmation; the OTP is requested after OK, in the
		// background.
		next("9123456780");
		ok(dialog("Please enter the otp sent to 9123456780"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(EnterOTP_Activity.class.getName(), started());
		assertEquals("9123456780", JdPayApplication.mobileForOtp);
		assertNotNull(StubBackend.otp("9123456780"));
	}

	// Job 6, matched: a registered number goes straight to BankInfo.
	@Test
	public void registeredNumberGoesToBankInfo() throws Exception {
		open();
		pick("Sharma General Stores");
		next("9876543210");
		assertEquals(BankInfo_Activity.class.getName(), started());
		// A registered number on a matched company sets isEnabled and stores the company name
		// before BankInfo opens.
		assertTrue(JdPayApplication.isEnabled);
		assertEquals("Sharma General Stores", JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
	}

	// Job 6, matched: any other number is refused.
	@Test
	public void unregisteredNumberIsRefused() throws Exception {
		open();
		pick("Sharma General Stores");
		next("9000000001");
		// The refusal dialog is only checked here; no activity starts.
		dialog("Mobile number entered is not registered with your company. Please enter a registered mobile number.");
		assertEquals(null, started());
	}

	// Job 6, single_not_matched: the OTP goes to the company's one number.
	@Test
	public void singleNumberGetsTheOtp() throws Exception {
		open();
		pick("Shanti Sweets");
		assertEquals(MatchStatus.single_not_matched, screen.matchState);
		// With a single registered number, the form is prefilled with it, and the OTP goes there
		// whatever number is typed.
		assertEquals("9833333333", screen.mobileEdit.getText().toString());
		next("9123456780");
		// The shown number is masked to its last two digits, e.g. ten digits become eight
		// asterisks and "33"; no space follows the digits in the message.
		ok(dialog("Please enter the otp sent to ********33which is registered with us"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(EnterOTP_Activity.class.getName(), started());
		assertEquals("9833333333", JdPayApplication.mobileForOtp);
		assertNotNull(StubBackend.otp("9833333333"));
	}

	// Job 6, multiple_not_mathced: the OTP goes to the typed number when it is one of the company's, else it is refused.
	@Test
	public void typedRegisteredNumberGetsTheOtp() throws Exception {
		open();
		pick("Sharma Traders");
		// A number outside the company's list is refused. One from the list is the number the OTP
		// goes to, shown masked as "********22".
		next("9800000000");
		dialog("Mobile number entered is not registered with your company. Please enter a registered mobile number.");
		next("9822222222");
		ok(dialog("Please enter the otp sent to ********22which is registered with us"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(EnterOTP_Activity.class.getName(), started());
		assertEquals("9822222222", JdPayApplication.mobileForOtp);
	}

	// Job 9: plugging the reader opens Home; unplugging warns and returns to User_Merchant_Select.
	@Test
	public void fingerprintReaderPluggedAndUnplugged() throws Exception {
		open();
		// Attaching sets usbAttached and opens Home; detaching sets usbDetached and shows a dialog
		// whose OK returns to merchant select.
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		ShadowLooper.idleMainLooper();
		assertTrue(JdPayApplication.usbAttached);
		assertEquals(Home.class.getName(), started());
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		ShadowLooper.idleMainLooper();
		assertTrue(JdPayApplication.usbDetached);
		ok(dialog("Biometric device is disconnected."));
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}
}
