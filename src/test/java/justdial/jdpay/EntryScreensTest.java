/*
 * Checks the remaining entry screens under Robolectric, one test per job. Each test builds a
 * screen with open(), then drives its buttons, menu, list or USB broadcasts. It then checks the
 * activity launched next, a toast or dialog, and the static JdPayApplication fields that the
 * screens share and set. The inherited started, dialogSaying, await and nextActivity calls read
 * what was launched or wait for a dialog or condition. The Inbox provider answers SMS queries with
 * fixed messages so that CBReadSMS can be run against a known inbox.
 */
package justdial.jdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.payu.custombrowser.CBReadSMS;

/** The other entry screens: jobs 10-19 (continue after verification, login menu, OTP generator, SMS link, shop pick, filter, menu, USB reader, inbox OTP). */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest extends EntryTestBase {

	/**
	 * Builds the activity through create, start and resume, so its views, menu and receivers are
	 * live before the test acts.
	 */
	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	// Job 10
	@Test
	public void verificationDoneContinuesToMerchantSelectLocationOrBankInfo() {
		Verfication_done_Activity done = open(Verfication_done_Activity.class);
		done.continueButton.performClick();
		// With no flags set, continue goes to merchant selection.
		started(User_Merchant_Select_Activity.class);

		JdPayApplication.isFirstLaunch = true;
		JdPayApplication.isEnabled = false;
		JdPayApplication.merchantDetails.put(MerchantField.mobilenumber_merchant, "9811111111");
		JdPayApplication.setUserDetails("", "9700000001", "Mr Arun Mehta", "");
		// First launch, not enabled, and the number given to setUserDetails absent from the
		// merchant's numbers leads to location info.
		done.continueButton.performClick();
		started(Location_info_Activity.class);
		assertFalse(JdPayApplication.isFirstLaunch);

		JdPayApplication.isFirstLaunch = true;
		// The merchant's comma-separated numbers now include the user's number, which sends
		// continue to bank info instead; both branches clear isFirstLaunch.
		JdPayApplication.merchantDetails.put(MerchantField.mobilenumber_merchant, "9811111111,9700000001");
		done.continueButton.performClick();
		started(BankInfo_Activity.class);
		assertFalse(JdPayApplication.isFirstLaunch);
	}

	// Job 11
	@Test
	public void loginRegisterOpensSignInOrTheContactForm() {
		Login_Register_Activity menu = open(Login_Register_Activity.class);
		menu.loginButton.performClick();
		started(mobileAuthentication.class);
		menu.enablePayButton.performClick();
		started(Contactinfo_Activity.class);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		started(Home.class);
	}

	// Job 12: a time-based code (RFC 6238, 30 s steps, six digits) from the saved token. The app's classes are
	// instrumented here so that their clock is the host's, which the test moves on.
	@Test
	@Config(instrumentedPackages = "justdial.jdpay")
	public void generateOtpShowsACodeFromTheSavedTokenThatChangesWithTime() throws Exception {
		try (FileOutputStream out = app.openFileOutput(JdPayApplication.tokenFile, 0)) {
			out.write("12345678901234567890".getBytes(StandardCharsets.UTF_8));
		}
		GenerateOTP_Activity generator = open(GenerateOTP_Activity.class);
		Button generate = generator.findViewById(R.id.generate_otp_button);
		TextView code = generator.findViewById(R.id.otp_tv);
		generate.performClick();
		assertEquals("755224", code.getText().toString());
		// Idling the main looper for 30 s moves the instrumented clock into the next step, so the
		// same button must now give a different code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		generate.performClick();
		assertEquals("287082", code.getText().toString());
	}

	// Job 13
	@Test
	public void aLinkFromAnSmsSetsTheOrderAndOpensTheMakePaymentPage() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dev.payments.example/jdpay/payment/makepayment-700001"));
		// The manifest must route this link to OpenFromSms_Activity.
		assertEquals(OpenFromSms_Activity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		// Handed over, the link's screen closes, so going back does not open the payment page again.
		assertTrue(Robolectric.buildActivity(OpenFromSms_Activity.class, link).setup().get().isFinishing());
		// The trailing number after the hyphen is kept as the order id and also shown as a toast.
		assertEquals("700001", JdPayApplication.paymentOrderId);
		assertEquals("700001", ShadowToast.getTextOfLatestToast());
		payment_activity payment = Robolectric.buildActivity(payment_activity.class, started(payment_activity.class)).setup().get();
		// The payment page loads the link without its order suffix.
		assertEquals("https://dev.payments.example/jdpay/payment/makepayment", shadowOf(payment.webView).getLastLoadedUrl());

		// Opened without a link, or with one that carries no order, it stays and opens nothing.
		Robolectric.buildActivity(OpenFromSms_Activity.class, new Intent()).setup();
		Robolectric.buildActivity(OpenFromSms_Activity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://dev.payments.example/jdpay/payment/makepayment"))).setup();
		assertNull(nextActivity());
	}

	// Job 14
	@Test
	public void pickingAShopChecksItsBankDetailsThenOpensBioPayOrSaysThereAreNone() {
		// The name and id lists are read in step: item 0 is expected to carry name 0 and id 0.
		JdPayApplication.bankNames.add("Sharma General Stores");
		JdPayApplication.bankNames.add("Sharma Tailors");
		JdPayApplication.branchNames.add("022PXX22.XX22.100001");
		JdPayApplication.branchNames.add("022PXX22.XX22.100004");
		MainActivity shops = open(MainActivity.class);
		assertEquals(2, shops.listView.getCount());
		shadowOf(shops.listView).performItemClick(0);
		shops.selectedButton.performClick();
		started(Mobile_Bio_Pay_Activity.class);
		// The progress dialog must be closed once the lookup answers, whether details were found
		// or not.
		assertFalse(shops.progressDialog.isShowing());
		assertEquals("022PXX22.XX22.100001", JdPayApplication.merchantDocId);
		assertEquals("Sharma General Stores", JdPayApplication.merchantCompanyName);

		shadowOf(shops.listView).performItemClick(1);
		shops.selectedButton.performClick();
		// The second shop has no bank details, so a dialog appears instead of a launch, and OK
		// leads back to merchant selection.
		AlertDialog none = dialogSaying(10, "Sorry. No bank information available for this company.");
		assertFalse(shops.progressDialog.isShowing());
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started(User_Merchant_Select_Activity.class);
	}

	// Job 15
	@Test
	public void main2FiltersItsListAsTheUserTypes() {
		Main2Activity search = open(Main2Activity.class);
		search.searchBox.setText("Win");
		// The filtered count is not read at once: the lambda returns null until the adapter holds
		// two rows, and await keeps polling until then.
		assertEquals(Integer.valueOf(2), await(10, () -> search.listView.getAdapter().getCount() == 2 ? 2 : null));
		assertEquals("Windows7", search.listView.getAdapter().getItem(0));
		assertEquals(View.VISIBLE, search.listView.getVisibility());
		// While matches are listed, proceed is disabled; emptying the box hides the list and
		// enables proceed again, with no wait.
		assertFalse(search.proceedButton.isEnabled());
		search.searchBox.setText("");
		assertEquals(View.GONE, search.listView.getVisibility());
		assertTrue(search.proceedButton.isEnabled());
	}

	// Job 16
	@Test
	public void bioPayShowsItsScreen() {
		android.view.ViewGroup content = open(BioPay.class).findViewById(android.R.id.content);
		// The title is the first child of the layout's root view, so this depends on the layout
		// keeping that nesting.
		TextView title = (TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("Bio pay", title.getText().toString());
	}

	// Job 17
	@Test
	public void theMenuItemShowsTheVersionOrTheSessionToken() {
		JdPayApplication.isSelfPayment = true;
		for (Class<? extends Activity> screen : java.util.List.of(mobileAuthentication.class, mobileAuthentication_notme.class,
				EnterOTP_Activity.class, GenerateOTP_Activity.class, Verfication_done_Activity.class)) {
			assertTrue(shadowOf(open(screen)).clickMenuItem(R.id.item1));
			// With appVersion untouched, each screen must handle item1 by toasting 1.0; the class
			// name labels a failing assertion.
			assertEquals(screen.getSimpleName(), "1.0", ShadowToast.getTextOfLatestToast());
		}
		// Once appVersion is set, the toast shows that value instead.
		JdPayApplication.appVersion = "session-42";
		shadowOf(open(EnterOTP_Activity.class)).clickMenuItem(R.id.item1);
		assertEquals("session-42", ShadowToast.getTextOfLatestToast());
	}

	// Job 18
	void plugAndUnplugTheReader(Class<? extends Activity> screen) {
		JdPayApplication.isSelfPayment = true;
		open(screen);
		// Set after open so the attach handler can be seen clearing it.
		JdPayApplication.biometricDeviceReady = true;
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		started(Home.class);
		assertTrue(JdPayApplication.usbAttached);
		assertFalse(JdPayApplication.biometricDeviceReady);

		// Set true first so the detach handler can be seen clearing it; OK must then reopen the
		// screen that was showing.
		JdPayApplication.biometricConnected = true;
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		AlertDialog gone = dialogSaying(10, "Biometric device is disconnected.");
		assertTrue(JdPayApplication.usbDetached);
		assertFalse(JdPayApplication.biometricConnected);
		gone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started(screen);
	}

	@Test
	public void theReaderPluggedInOrOutOnNotMe() {
		plugAndUnplugTheReader(mobileAuthentication_notme.class);
	}

	@Test
	public void theReaderPluggedInOrOutOnVerificationDone() {
		plugAndUnplugTheReader(Verfication_done_Activity.class);
	}

	// A closed screen no longer listens: each screen that listens for the reader lets go of its receiver when destroyed.
	@Test
	public void closedScreensStopListening() {
		for (Class<? extends Activity> type : java.util.List.of(ListTransactionDetails_Activity.class,
				BankInfo_Activity.class, Verfication_done_Activity.class, Merchant_Activating_Activity.class,
				payment_activity.class, Mobile_Bio_Pay_Activity.class, mobileAuthentication_notme.class,
				Customer_pay_option_Activity.class, Success_Activity.class, MerchantDetails_Activity.class,
				Location_info_Activity.class, Login_Register_Activity.class)) {
			// The receiver count before create must equal the count after destroy, so any receiver
			// registered during create has to be released on destroy.
			int listening = shadowOf(app).getRegisteredReceivers().size();
			Robolectric.buildActivity(type).create().destroy();
			assertEquals(type.getSimpleName(), listening, shadowOf(app).getRegisteredReceivers().size());
		}
	}

	// Job 19
	public static class Inbox extends ContentProvider {
		/**
		 * The selection the last query received, read by the test to check the date bound.
		 */
		static String selection;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			Inbox.selection = selection;
			// Rows use the caller's projection, so the five values in each row must match the
			// columns CBReadSMS asks for, or MatrixCursor rejects them. The selection is only
			// recorded, so all three rows always come back.
			MatrixCursor rows = new MatrixCursor(projection);
			// The first row lacks the detect_otp phrase; of the two that have it, the test expects
			// the code from the earlier row, with its hyphen dropped.
			rows.addRow(new Object[] {null, "VM-SHOPS", "Sale at our shops this week", "1700000300000", 0});
			rows.addRow(new Object[] {null, "VM-HDFCBK", "Your one time password is 482-913 for the payment", "1700000200000", 0});
			rows.addRow(new Object[] {null, "VM-HDFCBK", "Your one time password is 111-222 for the payment", "1700000100000", 0});
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cbReadSmsFindsTheOtpDigitsInTheInboxSinceADate() throws Exception {
		// Registers Inbox under the sms authority, so the queries CBReadSMS makes reach it.
		Robolectric.setupContentProvider(Inbox.class, "sms");
		JSONObject bank = new JSONObject().put("detect_otp", "one time password").put("find_otp", "password is ([0-9-]+)");
		// The constructor is not public, so it is opened by reflection.
		Constructor<CBReadSMS> reader = CBReadSMS.class.getDeclaredConstructor(Activity.class, String.class, JSONObject.class);
		reader.setAccessible(true);
		// BioPay serves only as the Activity argument; the second argument is the lower bound that
		// must appear in the recorded selection.
		CBReadSMS read = reader.newInstance(open(BioPay.class), "1700000000000", bank);
		assertEquals("482913", read.getmPassword());
		assertEquals("date>=1700000000000", Inbox.selection);
	}
}
