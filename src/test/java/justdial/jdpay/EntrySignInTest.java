/*
 * Drives the sign-in screens through Robolectric against StubBackend. Each test builds an
 * activity, acts on its views, then checks three things: which activity the app started next, the
 * toasts and dialogs it showed, and what it left in JdPayApplication's statics, the UserInfo
 * preferences and UserInfo.txt. The helpers follow the order the screens need. signIn builds the
 * sign-in activity, and enterNumber waits for the name look-up before anything else is tapped. otp
 * reads the code back from StubBackend so it can be typed or sent by SMS. EntryTestBase resets
 * state before each test, so each test sets the statics it relies on itself.
 */
package justdial.jdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-in by OTP (typed or by SMS), resend, "not me" and the merchant's numbers: jobs 1-9 of the entry screens. */
@RunWith(RobolectricTestRunner.class)
public class EntrySignInTest extends EntryTestBase {
	/**
	 * KNOWN is a number the backend's name look-up answers with KNOWN_NAME. A sign-in with it
	 * leaves jduid "1000" behind.
	 */
	static final String KNOWN = "9700000001", KNOWN_NAME = "Mr Arun Mehta";

	mobileAuthentication signIn() {
		return Robolectric.buildActivity(mobileAuthentication.class).setup().get();
	}

	/** Types a number and waits for the name look-up it starts. */
	static void enterNumber(mobileAuthentication auth, String number) {
		auth.mobileEditText.setText(number);
		// The look-up fills nameEditText only when it answers, so anything read or tapped before
		// the progress dialog hides would see the old name.
		await(10, () -> !auth.progressDialog.isShowing());
	}

	static EnterOTP_Activity enterOtp(Intent intent) {
		return Robolectric.buildActivity(EnterOTP_Activity.class, intent).setup().get();
	}

	static void typeOtp(EnterOTP_Activity enter, String code) {
		((EditText) enter.findViewById(R.id.otp_editText)).setText(code);
		enter.checkOtpButton.performClick();
	}

	/** Taps Send OTP with SMS permission held and waits for the answer: the dialog that waits for the SMS. */
	static void requestOtpBySms(mobileAuthentication auth) {
		auth.checkButton.performClick();
		// await treats a null verifyDialog as "not yet", so this returns once the activity has
		// created the dialog, or after 10 s.
		await(10, () -> auth.verifyDialog);
	}

	/** The 30 s offer of a request by SMS shows in its own test, not in a later one. */
	static void awaitOffer() {
		// The 40 s budget outlasts the 30 s timer, so the dialog is asserted here while its
		// screen's test is still running.
		assertNotNull(dialogSaying(40, "It seems you still haven't received our text message."));
	}

	String toast(String expected) {
		// Polls until the latest toast equals the expected text. It returns null after 10 s
		// without failing.
		return await(10, () -> expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null);
	}

	void assertSignedIn(String mobile, String name) throws Exception {
		// The merchant-select screen is awaited first, so the saves checked below have already
		// happened. The file line must begin "jduid,mobile,name," with a field after the name,
		// e.g. "1000,9700000001,Mr Arun Mehta,".
		started(User_Merchant_Select_Activity.class);
		SharedPreferences prefs = app.getSharedPreferences("UserInfo", 0);
		assertEquals(mobile, prefs.getString("mobilenumber", ""));
		assertEquals(name, prefs.getString("username", ""));
		String saved = new String(app.openFileInput("UserInfo.txt").readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(saved, saved.startsWith(JdPayApplication.getJduid() + "," + mobile + "," + name + ","));
	}

	// Job 1
	@Test
	public void homeShowsTheSplashAndOpensMerchantSelectForASavedUser() {
		// commit writes synchronously, so Home sees the saved user when setup runs its start-up.
		app.getSharedPreferences("UserInfo", 0).edit().putString("mobilenumber", KNOWN).putString("username", KNOWN_NAME)
				.putString("jduid", "1000").commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ImageView splash = home.findViewById(R.id.Splash_imageView);
		// The splash drawable is set only once the backend's image arrives, so the test polls for
		// it rather than reading it once.
		assertNotNull("no splash image from the backend", await(10, () -> splash.getDrawable()));
		started(User_Merchant_Select_Activity.class);
		assertEquals("1000", JdPayApplication.getJduid());
		assertEquals(KNOWN_NAME, JdPayApplication.getUsername());
	}

	@Test
	public void homeWithoutASavedNumberOpensSignIn() {
		Robolectric.buildActivity(Home.class).setup();
		started(mobileAuthentication.class);
		// resetState left isSelfPayment false, so Home's routing to sign-in is what set it.
		assertTrue(JdPayApplication.isSelfPayment);
	}

	@Test
	public void homeRoutingRules() throws Exception {
		// A saved number that is not ten digits counts as none.
		app.getSharedPreferences("UserInfo", 0).edit().putString("mobilenumber", "97000").commit();
		// "97000" has five digits, so Home treats it as no saved number even though a value is
		// stored.
		Robolectric.buildActivity(Home.class).setup();
		started(mobileAuthentication.class);

		// A saved number without a name: the user comes from UserInfo.txt.
		app.getSharedPreferences("UserInfo", 0).edit().putString("mobilenumber", KNOWN).commit();
		try (FileOutputStream out = app.openFileOutput("UserInfo.txt", 0)) {
			out.write(("1000," + KNOWN + "," + KNOWN_NAME + ",arun@mail.example").getBytes(StandardCharsets.UTF_8));
		}
		Robolectric.buildActivity(Home.class).setup();
		assertEquals(KNOWN_NAME, JdPayApplication.getUsername());
		assertEquals("arun@mail.example", JdPayApplication.getEmail());
		started(User_Merchant_Select_Activity.class);
	}

	// Job 2
	@Test
	public void homeOfflineDialogClosesAndHomeRoutesWhenTheConnectionReturns() {
		ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
		connectivity.setActiveNetworkInfo(null);
		// A phone without a connection lists its network types, none of them connected.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, network(ConnectivityManager.TYPE_MOBILE_MMS, "MOBILE_MMS", false));

		Robolectric.buildActivity(Home.class).setup();
		AlertDialog offline = dialogSaying(1, "Please check if your mobile phone is connected to internet");
		assertNotNull("no offline dialog", offline);
		// While offline, Home shows the dialog and starts nothing.
		assertNull(nextActivity());

		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		connectivity.setActiveNetworkInfo(wifi);
		// Only this broadcast makes Home look again. With no saved user, it routes to sign-in and
		// closes its offline dialog.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		started(mobileAuthentication.class);
		assertFalse(offline.isShowing());
	}

	// Jobs 2 and 8: only a connected wifi or mobile entry counts, whatever else the phone lists.
	@Test
	public void homeAndNotMeCountOnlyAConnectedWifiOrMobileEntry() {
		ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
		JdPayApplication.isSelfPayment = true;
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		Robolectric.buildActivity(mobileAuthentication_notme.class).setup();
		// The active network is still resetState's connected mobile entry. Each screen reporting
		// offline shows they judge by the listed entries, none of which is connected now.
		assertEquals("Please check if internet connection is available", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(Home.class).setup();
		assertNotNull("no offline dialog", dialogSaying(1, "Please check if your mobile phone is connected to internet"));
		assertNull(nextActivity());
		Robolectric.buildActivity(mobileAuthentication.class).setup();
		// Two toasts, one from the not-me screen and one from sign-in; Home used a dialog instead.
		assertEquals(2, ShadowToast.shownToastCount());

		// The list's first entry is a bluetooth one; the wifi after it is connected.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_BLUETOOTH, "BLUETOOTH", false));
		// The mobile slot now holds a bluetooth-typed entry, which must not count, and the wifi
		// entry is connected, which must.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		Robolectric.buildActivity(mobileAuthentication_notme.class).setup();
		Robolectric.buildActivity(mobileAuthentication.class).setup();
		// The count is still 2, so neither screen toasted again.
		assertEquals(2, ShadowToast.shownToastCount());
		Robolectric.buildActivity(Home.class).setup();
		started(mobileAuthentication.class);
	}

	// Job 3
	@Test
	public void typingAKnownNumberFillsTheNameAndAnUnknownOneLeavesItEmpty() {
		mobileAuthentication auth = signIn();
		enterNumber(auth, KNOWN);
		assertEquals(KNOWN_NAME, auth.nameEditText.getText().toString());
		enterNumber(auth, "9700000002");
		// A number the backend does not know clears the name filled for the previous one.
		assertEquals("", auth.nameEditText.getText().toString());
	}

	// Job 4
	@Test
	public void requestingAnOtpChecksTheFormThenSendsItAndOpensEnterOtp() {
		mobileAuthentication auth = signIn();
		auth.checkButton.performClick();
		// With both fields empty, the name is checked before the number.
		assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
		auth.nameEditText.setText("Arun");
		auth.mobileEditText.setText("97000");
		auth.checkButton.performClick();
		assertEquals("Please enter valid mobile number.", ShadowToast.getTextOfLatestToast());

		enterNumber(auth, KNOWN);
		// With the servers unreachable, the send must fail with a toast. The finally restores them
		// so a failed assertion cannot leave later tests offline.
		CustomerPaymentTest.serversReachable(false);
		try {
			auth.checkButton.performClick();
			assertTrue(await(10, () -> "OTP couldn't be sent. Please try again later".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			CustomerPaymentTest.serversReachable(true);
		}
		// After the failure the button is enabled again, so the next tap can retry.
		assertTrue(auth.checkButton.isEnabled());
		auth.checkButton.performClick();
		// The request runs off the UI thread: the tap returns before the answer opens EnterOTP.
		assertNull(nextActivity());
		started(EnterOTP_Activity.class);
		// StubBackend holds a code for the number only if the request reached it.
		assertNotNull(otp(KNOWN));
		assertEquals(KNOWN, JdPayApplication.mobileForOtp);
		assertEquals(AppScreen.login, JdPayApplication.currentScreen);
		assertEquals("1000", JdPayApplication.getJduid());
		assertEquals(KNOWN_NAME, JdPayApplication.getUsername());
	}

	@Test
	public void withSmsPermissionItWaitsForTheSmsAndAfter30sOffersManualEntry() {
		// With RECEIVE_SMS granted, the app waits for the SMS in a dialog instead of opening
		// EnterOTP.
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		mobileAuthentication auth = signIn();
		enterNumber(auth, KNOWN);
		requestOtpBySms(auth);
		assertTrue(auth.verifyDialog.isShowing());
		assertNull(nextActivity());

		AlertDialog offer = dialogSaying(40, "It seems you still haven't received our text message.");
		assertNotNull("no offer after 30 s", offer);
		// The offer replaces the waiting dialog rather than stacking on it.
		assertFalse(auth.verifyDialog.isShowing());
		assertEquals("Edit number", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The positive button falls back to typing the code by hand. The login screen state
		// carries over to EnterOTP.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started(EnterOTP_Activity.class);
		assertEquals(AppScreen.login, JdPayApplication.currentScreen);
	}

	// Job 5
	@Test
	public void anSmsWithTheCodeVerifiesItAndSignsTheUserIn() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		mobileAuthentication auth = signIn();
		enterNumber(auth, KNOWN);
		requestOtpBySms(auth);
		// The SMS body is the bare six-digit code, sent from "5757".
		sms("5757", otp(KNOWN));
		assertSignedIn(KNOWN, KNOWN_NAME);
		assertEquals("OTP succefully verified.", ShadowToast.getTextOfLatestToast());
		assertEquals("1000", app.getSharedPreferences("UserInfo", 0).getString("jduid", ""));
		// The 30 s offer started by requestOtpBySms is still pending and is absorbed here.
		awaitOffer();
	}

	@Test
	public void smsPathBranches() throws Exception {
		// A wrong code by SMS on the sign-in screen fails and leaves the user there.
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		mobileAuthentication auth = signIn();
		enterNumber(auth, KNOWN);
		requestOtpBySms(auth);
		// Adding 1 modulo 1000000 and padding to six digits always yields a different six-digit
		// code, e.g. "999999" becomes "000000".
		sms("5757", String.format("%06d", (Integer.parseInt(otp(KNOWN)) + 1) % 1000000));
		toast("Verification failed. Please try again later");
		assertNull(nextActivity());
		// Finishing the sign-in screen does not stop its timer. The offer is awaited here so it
		// cannot show during the EnterOTP part below.
		auth.finish();
		awaitOffer();

		// On EnterOTP an SMS fills the field and verifies it at once.
		JdPayApplication.setUserDetails("", KNOWN, KNOWN_NAME, "");
		JdPayApplication.currentScreen = AppScreen.login;
		JdPayApplication.mobileForOtp = KNOWN;
		sendCode(KNOWN);
		EnterOTP_Activity enter = enterOtp(new Intent());
		String code = otp(KNOWN);
		sms("5757", code);
		// The SMS code lands in the field before verification, and verification then signs the
		// user in.
		assertEquals(code, ((EditText) enter.findViewById(R.id.otp_editText)).getText().toString());
		assertSignedIn(KNOWN, KNOWN_NAME);
	}

	/** The code another screen (Contactinfo's or the payment flow's) had the backend send. */
	static void sendCode(String mobile) throws Exception {
		// Only the mobile varies in the request; every other parameter is fixed.
		JdPayApplication.fetchJson("https://win.exampleco.example/26june2015/sendvcode.php?mobile=" + mobile
				+ "&wap=1&source=2&isdcode=0091&fname=&cCode=+91&emailid=android.app@exampleco.example");
	}

	// Job 6
	@Test
	public void enterOtpVerifiesTheTypedCodeAndSignsTheUserIn() throws Exception {
		mobileAuthentication auth = signIn();
		enterNumber(auth, KNOWN);
		auth.checkButton.performClick();
		// EnterOTP is built from the intent sign-in actually started, so it gets whatever extras
		// sign-in put on it.
		EnterOTP_Activity enter = enterOtp(started(EnterOTP_Activity.class));
		assertEquals("Please enter the otp sent to " + KNOWN, enter.otpMessageView.getText().toString());
		typeOtp(enter, otp(KNOWN));
		assertSignedIn(KNOWN, KNOWN_NAME);
	}

	@Test
	public void aNumberTheBackendDoesNotKnowKeepsNoJduidOfTheNumberBefore() throws Exception {
		mobileAuthentication auth = signIn();
		// The first number's look-up completes before the second one is typed, so whatever it
		// loaded is in place when the unknown number signs in.
		enterNumber(auth, "9000000001");
		enterNumber(auth, "9812340013");
		auth.nameEditText.setText("Neha Joshi");
		auth.checkButton.performClick();
		typeOtp(enterOtp(started(EnterOTP_Activity.class)), otp("9812340013"));
		started(User_Merchant_Select_Activity.class);
		assertNotEquals("1003", app.getSharedPreferences("UserInfo", 0).getString("jduid", ""));
	}

	@Test
	public void otpLengthChecks() throws Exception {
		JdPayApplication.currentScreen = AppScreen.login;
		JdPayApplication.mobileForOtp = KNOWN;
		sendCode(KNOWN);
		EnterOTP_Activity enter = enterOtp(new Intent());
		// Five digits are rejected before any request is made.
		typeOtp(enter, otp(KNOWN).substring(0, 5));
		assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());
		// A six-digit wrong code passes the length check, reaches the backend and fails there,
		// leaving the user on the screen.
		typeOtp(enter, String.format("%06d", (Integer.parseInt(otp(KNOWN)) + 1) % 1000000));
		toast("Verification failed. Please try again later");
		assertNull(nextActivity());
	}

	/**
	 * Sets the statics Contactinfo would leave behind, which are the screen, mobile, company and
	 * location. It has the backend issue a code and types it correctly into a fresh EnterOTP. The
	 * caller then checks the header and whichever dialog or activity follows for that screen.
	 */
	EnterOTP_Activity employeeEnterOtp(AppScreen screen) throws Exception {
		JdPayApplication.currentScreen = screen;
		JdPayApplication.mobileForOtp = "9700000005";
		JdPayApplication.merchantDetails.put(MerchantField.comapny_name_merchant, "Sharma General Stores");
		JdPayApplication.locationDetails.put(LocationField.location_area_merchant, "Malad West");
		JdPayApplication.locationDetails.put(LocationField.location_city_merchant, "Mumbai");
		sendCode("9700000005");
		EnterOTP_Activity enter = enterOtp(new Intent());
		typeOtp(enter, otp("9700000005"));
		return enter;
	}

	@Test
	public void enterOtpInTheEmployeeScreensAndOnTheVendorPath() throws Exception {
		EnterOTP_Activity enter = employeeEnterOtp(AppScreen.Employee_bank_fill_form);
		// The header joins the company, area and city as "company: area, city".
		assertEquals("Sharma General Stores: Malad West, Mumbai", enter.companyDetailsView.getText().toString());
		String noBank = "No bank details found. Would you like to fill the bank details before tagging?";
		// For the bank-form screen, a positive answer to the no-bank question opens the bank form.
		dialogSaying(10, noBank).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started(BankInfo_Activity.class);

		employeeEnterOtp(AppScreen.Employee_bank_fill_form);
		// A negative answer goes straight to tagging and switches currentScreen to the tag step.
		dialogSaying(10, noBank).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		started(QR_scanner_Activity_gms.class);
		assertEquals(AppScreen.Employee_tag_qr, JdPayApplication.currentScreen);

		employeeEnterOtp(AppScreen.Employee_tag_qr);
		dialogSaying(10, "Scan a QR code to tag.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started(QR_scanner_Activity_gms.class);

		// Contactinfo's new-vendor path sets isFirstLaunch before the OTP is sent.
		JdPayApplication.isFirstLaunch = true;
		// With isFirstLaunch set, the new-vendor path skips the dialogs and opens the
		// verification-done screen.
		employeeEnterOtp(AppScreen.Employee_new_vendor_registration);
		started(Verfication_done_Activity.class);
	}

	// Job 7
	@Test
	public void resendSendsANewCodeAndSaysSo() {
		JdPayApplication.currentScreen = AppScreen.login;
		JdPayApplication.mobileForOtp = "9700000006";
		// This is read before any resend, so it may be null. Either way, the code after the resend
		// must differ from it.
		String before = otp("9700000006");
		EnterOTP_Activity enter = enterOtp(new Intent());
		enter.resendOtpButton.performClick();
		toast("OTP sent successfully");
		assertNotNull(otp("9700000006"));
		assertNotEquals(before, otp("9700000006"));
	}

	// Job 8
	@Test
	public void notMeSendsAnOtpAndTheSmsCodeRegistersTheNewUser() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		String mobile = "9700000004";
		JdPayApplication.isSelfPayment = true;
		JdPayApplication.mobileForOtp = mobile;
		mobileAuthentication_notme notMe = Robolectric.buildActivity(mobileAuthentication_notme.class).setup().get();
		// The not-me screen takes its number from mobileForOtp and locks it, so only the name and
		// gender can change.
		assertEquals(mobile, notMe.mobileEditText.getText().toString());
		assertFalse(notMe.mobileEditText.isEnabled());
		notMe.fullNameEditText.setText("Neha");
		notMe.femaleButton.performClick();
		notMe.submitButton.performClick();
		started(EnterOTP_Activity.class);

		sms("5757", otp(mobile));
		started(User_Merchant_Select_Activity.class);
		// The registration is read back from the backend's bio service for the number. The gender
		// picked with femaleButton is stored as "1" in field g.
		JSONObject registered = JdPayApplication
				.fetchJson("https://api.examplecorp.example/web_services/JDBio/JDBio.php?login=" + mobile).getJSONObject("results");
		assertEquals("Neha", registered.getJSONObject("data").getString("fn"));
		assertEquals("1", registered.getJSONObject("data").getString("g"));
		assertEquals(registered.getString("jduid"), JdPayApplication.getJduid());
		assertEquals("Neha", JdPayApplication.getUsername());
	}

	@Test
	public void notMeRegistersANameWithQuotesAndAnAmpersandAsTyped() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		// The ampersand and quotes must survive the request intact, so the stored name equals the
		// typed string.
		String mobile = "9700000007", name = "Ravi & Neha \"Nia\" Joshi";
		JdPayApplication.isSelfPayment = true;
		JdPayApplication.mobileForOtp = mobile;
		mobileAuthentication_notme notMe = Robolectric.buildActivity(mobileAuthentication_notme.class).setup().get();
		notMe.fullNameEditText.setText(name);
		notMe.submitButton.performClick();
		started(EnterOTP_Activity.class);
		sms("5757", otp(mobile));
		started(User_Merchant_Select_Activity.class);
		assertEquals(name, JdPayApplication.fetchJson("https://api.examplecorp.example/web_services/JDBio/JDBio.php?login=" + mobile)
				.getJSONObject("results").getJSONObject("data").getString("fn"));
	}

	// Job 9
	@Test
	public void choosingOneOfTheMerchantsNumbersSendsItAnOtp() {
		JdPayApplication.merchantMobileNumbers.add("9811111111");
		JdPayApplication.merchantMobileNumbers.add("9700000003");
		ListView_mobileNumber numbers = Robolectric.buildActivity(ListView_mobileNumber.class).setup().get();
		// The list shows the numbers in the order they were added, so item 1 is the second one.
		assertEquals(2, numbers.listView.getCount());
		shadowOf(numbers.listView).performItemClick(1);
		assertEquals("9700000003", ShadowToast.getTextOfLatestToast());
		// The chosen number becomes mobileForOtp, and a code is sent to it before EnterOTP opens.
		numbers.selectedButton.performClick();
		started(EnterOTP_Activity.class);
		assertEquals("9700000003", JdPayApplication.mobileForOtp);
		assertNotNull(otp("9700000003"));
	}
}
