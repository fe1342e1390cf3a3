/*
 * Robolectric tests for the screens around bank details: merchant activation, merchant details,
 * payment-type selection, family registration, contact picking and QR tagging, plus the USB
 * receivers those screens register. Each test drives a real activity and then checks three things:
 * the static fields of JdPayApplication, the files the screen wrote, and which activity it started
 * next. reset() puts the shared static state back before every test, because those fields carry
 * over from one test to the next. BankInfoTest.started() takes the next started activity off the
 * queue, so assertions must follow the order in which the app starts screens.
 */
package justdial.jdpay;

import static justdial.jdpay.BankInfoTest.dialogSaying;
import static justdial.jdpay.BankInfoTest.press;
import static justdial.jdpay.BankInfoTest.started;
import static justdial.jdpay.BankInfoTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The merchant, family, contact-pick and tagging screens around BankInfo, and the USB receivers of the area. */
@RunWith(RobolectricTestRunner.class)
public class BankScreensTest {
	/**
	 * Refreshed in reset() so every test reads resources and receivers from the current
	 * Robolectric application.
	 */
	Application app;

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@org.junit.After
	public void https() {
		EntryTestBase.noPlainHttp();
	}

	/**
	 * Started once for the class, before any screen here makes its backend calls.
	 */
	@BeforeClass
	public static void backend() {
		backend.StubBackend.ensureStarted();
	}

	@Before
	public void reset() {
		// JdPayApplication keeps its state in static fields that outlive a single test, so each
		// field a screen reads is set back to a fixed start here.
		app = RuntimeEnvironment.getApplication();
		JdPayApplication.currentScreen = AppScreen.Payment;
		JdPayApplication.isEnabled = true;
		JdPayApplication.isSkipped = false;
		JdPayApplication.isUpdateRequired = false;
		JdPayApplication.pickedContactNumber = "";
		JdPayApplication.tempId = "";
		// Every test starts on the docid BankInfoTest.WITH_BANK, for which the backend returns the
		// bank account checked in merchantDetailsShowTheBankAccount.
		JdPayApplication.setMerchantDocId(BankInfoTest.WITH_BANK);
		JdPayApplication.setMerchantDetails("Sharma General Stores", "", "", "", "", "");
		// Clears location fields that another test's screen may have filled.
		JdPayApplication.resetLocationDetails();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the layout lacks it.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void activationSavesTheDocidAndReturnsToMerchantSelect() throws Exception {
		// With isEnabled false and tempId set, the activation screen records the pair; the files
		// are written during setup(), before any click.
		JdPayApplication.isEnabled = false;
		JdPayApplication.tempId = "5009";
		JdPayApplication.currentScreen = AppScreen.Employee_new_vendor_registration;
		Merchant_Activating_Activity a = Robolectric.buildActivity(Merchant_Activating_Activity.class).setup().get();
		assertEquals(BankInfoTest.WITH_BANK, read(a, JdPayApplication.docIdFile));
		// The temp-id file joins tempId and docid with a comma, e.g. "5009" and the docid give
		// "5009,<docid>".
		assertEquals("5009," + BankInfoTest.WITH_BANK, read(a, JdPayApplication.tempIdFile));
		assertEquals("Sharma General Stores", text(a, R.id.company_name_activating_tv));
		// Only the OK button moves on, so started() must stay empty until this click.
		a.findViewById(R.id.ok_merchant_activating_button).performClick();
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}

	/**
	 * Reads the whole app-private file as UTF-8; openFileInput throws FileNotFoundException when
	 * the screen never wrote the file, which fails the test.
	 */
	static String read(Activity a, String file) throws Exception {
		try (InputStream in = a.openFileInput(file)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void merchantDetailsShowTheBankAccount() throws Exception {
		MerchantDetails_Activity a = Robolectric.buildActivity(MerchantDetails_Activity.class).setup().get();
		// The details arrive from the backend off the main thread, so the test waits until the
		// company name is filled before reading any field.
		waitFor(() -> a.companyNameView.getText().length() > 0);
		assertEquals("Sharma General Stores", a.companyNameView.getText().toString());
		assertEquals("Malad West/Mumbai", a.areaCityView.getText().toString());
		assertEquals("Ravi Kumar", a.beneficiaryNameView.getText().toString());
		// Only the last three digits of the account number are shown; the rest are masked with
		// asterisks.
		assertEquals("***********678", a.accountNumberView.getText().toString());
		assertEquals("Savings account", a.accountTypeView.getText().toString());
		assertEquals("HDFC0000123", a.ifscView.getText().toString());
		assertEquals("HDFC Bank", a.bankNameView.getText().toString());
		assertEquals("Malad West", a.branchNameView.getText().toString());
		// Menu item2 opens the transaction list, and back leads to Mobile_Bio_Pay rather than to
		// the previous screen.
		shadowOf(a).clickMenuItem(R.id.item2);
		assertEquals(ListTransactionDetails_Activity.class.getName(), started());
		a.onBackPressed();
		assertEquals(Mobile_Bio_Pay_Activity.class.getName(), started());
	}

	@Test
	public void paymentTypeButtonsOpenTheirScreens() {
		Activity a = Robolectric.buildActivity(Payment_family_reg_select_Activity.class).setup().get();
		// Each row holds a button id, the AppScreen the click must store in currentScreen, and the
		// activity it must start; three of the four buttons share EnterAmount and differ only in
		// the stored screen.
		Object[][] buttons = {{R.id.familyBioPay_button, AppScreen.Family_Payment, EnterAmount_Activity.class},
				{R.id.selfBioPay_button, AppScreen.Self_Payment, EnterAmount_Activity.class},
				{R.id.selfBioPayRemote_button, AppScreen.Self_Payment_Remote, EnterAmount_Activity.class},
				{R.id.familyReg_button, AppScreen.Family_Enrollment, FamilyReg_Info_Activity.class}};
		// All clicks go to the same activity; each click's started intent is consumed before the
		// next click, so the assertions stay matched to their rows.
		for (Object[] b : buttons) {
			a.findViewById((Integer) b[0]).performClick();
			assertEquals(b[1], JdPayApplication.currentScreen);
			assertEquals(((Class<?>) b[2]).getName(), started());
		}
	}

	@Test
	public void familyMemberIsStoredOnlyWithAName() {
		JdPayApplication.mobileNumber = "9876543210";
		// The relation starts as null so the first assertion can tell that a refused click stored
		// nothing.
		JdPayApplication.setRelation(null);
		Activity a = Robolectric.buildActivity(FamilyReg_Info_Activity.class).setup().get();
		assertEquals("9876543210", text(a, R.id.mobile_number_textView));
		// With the name field still empty, a relation button only shows the Enter_valid_name toast
		// and leaves the relation null.
		a.findViewById(R.id.child_button).performClick();
		assertEquals(app.getString(R.string.Enter_valid_name), ShadowToast.getTextOfLatestToast());
		assertNull(JdPayApplication.getRelation());
		((EditText) a.findViewById(R.id.FamilyMemberName_editText)).setText("Meera Kumar");
		((EditText) a.findViewById(R.id.FamilyEmailID_editText)).setText("meera@mail.example");
		((EditText) a.findViewById(R.id.FamilyMobileNumber_editText)).setText("9812345678");
		// Once a name is present, a relation button stores the relation together with the name,
		// email and mobile typed into the form.
		a.findViewById(R.id.spouse_button).performClick();
		assertEquals(Relation.spouse, JdPayApplication.getRelation());
		assertEquals("Meera Kumar", JdPayApplication.getDisplayName());
		assertEquals("meera@mail.example", JdPayApplication.getPaxEmail());
		assertEquals("9812345678", JdPayApplication.getPaxMobile());
		// With appVersion empty, the version menu item still toasts "1.0".
		JdPayApplication.appVersion = "";
		shadowOf(a).clickMenuItem(R.id.item1);
		assertEquals("1.0", ShadowToast.getTextOfLatestToast());
	}

	/** The phone's contacts: one contact whose number is written with the country code and separators. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row carrying the columns the picker result is read through; data1 holds the
			// number written as "+91 98765-43210", which the app must reduce to the ten digits
			// "9876543210".
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "data1", "contact_id"});
			c.addRow(new Object[] {"7", "Asha Patel", "+91 98765-43210", "7"});
			return c;
		}

		/**
		 * onCreate returns true so Robolectric accepts the provider; the other operations are
		 * never used by the picker and return empty values.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickedContactNumberIsFilledIntoThePaymentPage() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		JdPayApplication.pickContactFieldId = "mobile_no";
		JdPayApplication.pickContactDirection = "send_payment";
		PickContact_Activity a = Robolectric.buildActivity(PickContact_Activity.class).setup().get();
		// The screen asks for a contact with startActivityForResult; the test answers that request
		// itself below instead of opening a picker.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		// After reading the number, the screen hands control back to payment_activity and sets
		// currentScreen to PickContact.
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(payment_activity.class.getName(), back.getComponent().getClassName());
		assertEquals("9876543210", JdPayApplication.pickedContactNumber);
		assertEquals(AppScreen.PickContact, JdPayApplication.currentScreen);

		// The same intent opens the payment page; pickContactDirection "send_payment" selects the
		// page URL.
		payment_activity p = Robolectric.buildActivity(payment_activity.class, back).setup().get();
		WebView web = p.findViewById(R.id.webView);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.endsWith("/jdpay/payment/send_payment"));
		// Finishing the page load makes the client inject JavaScript that writes the picked number
		// into the element named by pickContactFieldId.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		String fill = shadowOf(web).getLastLoadedUrl();
		assertTrue(fill, fill.startsWith("javascript:document.getElementById('mobile_no').value = '9876543210';"));
	}

	@Test
	public void aPickWithThePermissionAlreadyHeldOpensOnePaymentPage() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// The permission is already granted, so setup() goes straight to the pick request without
		// asking for it.
		ActivityController<PickContact_Activity> c = Robolectric.buildActivity(PickContact_Activity.class).setup();
		Intent pick = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		// As on a phone: the picker covers the screen, then the result comes before the screen resumes.
		c.pause().stop();
		shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		// Restarting and resuming after the result must not start a second payment page; the count
		// below would be 2 if onResume also opened one.
		c.restart().resume();
		assertEquals(1, paymentPagesOpened());
	}

	/**
	 * Drains the whole started-activity queue and counts only payment_activity starts. Intents
	 * without a component, such as the ACTION_PICK request, are skipped. Later started() calls
	 * therefore see an empty queue.
	 */
	int paymentPagesOpened() {
		int pages = 0;
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(payment_activity.class.getName()))
				pages++;
		return pages;
	}

	@Test
	public void refusedContactsPermissionReturnsWithoutANumberAndAsksNoMore() {
		// With the permission denied, setup() requests READ_CONTACTS instead of starting the
		// picker.
		shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
		ActivityController<PickContact_Activity> c = Robolectric.buildActivity(PickContact_Activity.class).setup();
		ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
		// As on a phone: the prompt pauses the screen, which resumes once the user has refused.
		c.pause();
		// Request code 1 is the one the screen uses for the contacts permission; a denial sends
		// the user back to the payment page without a number.
		c.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_DENIED});
		c.resume();
		assertEquals(1, paymentPagesOpened());
		// assertSame compares the request object itself, so a second request made on resume would
		// replace it and fail here.
		assertSame("asked for READ_CONTACTS again", asked, shadowOf(c.get()).getLastRequestedPermission());
		assertEquals("", JdPayApplication.pickedContactNumber);
		assertEquals(AppScreen.PickContact, JdPayApplication.currentScreen);
	}

	@Test
	public void taggingPageLoadsForTheScannedCode() {
		JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
		// isUpdateRequired and the scanned QR string make up the tagging URL for the current
		// docid.
		JdPayApplication.isUpdateRequired = true;
		JdPayApplication.scannedQrCode = "upi://pay?pa=sharma@bank&pn=Sharma Stores";
		tagging_wb_activity a = Robolectric.buildActivity(tagging_wb_activity.class).setup().get();
		// The QR string is percent-encoded, with ':' as %3A, '/' as %2F and a space as %20, and is
		// appended after the docid.
		assertEquals("https://dev.payments.example/jdpay/payment/qr_string_tagging?docid=" + BankInfoTest.WITH_BANK
				+ "&qr=upi%3A%2F%2Fpay%3Fpa%3Dsharma%40bank%26pn%3DSharma%20Stores", shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.getSettings().getMixedContentMode());
		// While the WebView can go back, back only steps back in its history and starts no
		// activity; once it cannot, back returns to merchant select.
		shadowOf(a.webView).setCanGoBack(true);
		a.onBackPressed();
		assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
		assertNull(started());
		shadowOf(a.webView).setCanGoBack(false);
		a.onBackPressed();
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}

	@Test
	public void taggingLinkWithoutBankDetailsAsksForThemAfterTheOtp() throws Exception {
		JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
		payment_activity p = Robolectric.buildActivity(payment_activity.class).setup().get();
		WebView web = p.findViewById(R.id.webView);
		// A redirect_tagging link with tagging=99 makes the client look up the company's numbers
		// in the background and then open the OTP screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"https://wap.examplecorp.example/jdpay/tagging/redirect_tagging?docid=022PXX22.XX22.100003&compname=Shanti&tagging=99");
		Intent[] otpScreen = new Intent[1];
		// The lookup runs off the main thread, so the test polls until an activity has been
		// started.
		waitFor(() -> (otpScreen[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(EnterOTP_Activity.class.getName(), otpScreen[0].getComponent().getClassName());
		assertEquals(AppScreen.Employee_bank_fill_form, JdPayApplication.currentScreen);

		EnterOTP_Activity otp = Robolectric.buildActivity(EnterOTP_Activity.class, otpScreen[0]).setup().get();
		((EditText) otp.findViewById(R.id.otp_editText)).setText(backend.StubBackend.otp("9833333333"));
		otp.checkOtpButton.performClick();
		// After the OTP is accepted for a company without bank details, the dialog's positive
		// button leads to BankInfo.
		press(dialogSaying("fill the bank details"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(BankInfo_Activity.class.getName(), started());
	}

	@Test
	public void usbPlugAndUnplugOnTheseScreens() throws Exception {
		Class<?>[] screens = {BankInfo_Activity.class, MerchantDetails_Activity.class, Merchant_Activating_Activity.class,
				Payment_family_reg_select_Activity.class, FamilyReg_Info_Activity.class};
		for (Class<?> screen : screens) {
			// Unregisters every receiver left by the previous screen, so only the screen just
			// built reacts to the broadcast.
			for (org.robolectric.shadows.ShadowApplication.Wrapper left : shadowOf(app).getRegisteredReceivers())
				app.unregisterReceiver(left.broadcastReceiver);
			Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
			ShadowLooper.idleMainLooper();
			// Drains anything the screen started during setup, so the next started() sees only
			// what the USB broadcast caused.
			while (started() != null) {}
			// Cleared first so the assertion proves the receiver itself set the flag.
			JdPayApplication.usbAttached = false;
			app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
			ShadowLooper.idleMainLooper();
			assertTrue(screen.getSimpleName(), JdPayApplication.usbAttached);
			assertEquals(screen.getSimpleName(), Home.class.getName(), started());
			// Exactly one Home start per attach; a second start would show up here.
			assertNull(screen.getSimpleName(), started());

			// Set true first so the assertion proves the detach receiver cleared it.
			JdPayApplication.biometricConnected = true;
			app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
			ShadowLooper.idleMainLooper();
			assertFalse(JdPayApplication.biometricConnected);
			press(dialogSaying("Biometric device is disconnected."), DialogInterface.BUTTON_POSITIVE);
			assertEquals(screen.getSimpleName(), User_Merchant_Select_Activity.class.getName(), started());
		}
	}
}
