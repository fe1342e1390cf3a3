/*
 * Drives the customer payment flow the way the app joins its screens: merchant select, the payment
 * WebView and its link rules, EnterAmount, and order creation and polling. It also covers the
 * success screens, the transaction list, and the network and USB receivers, all against
 * StubBackend. Background tasks and threads that sleep between polls are driven by waitUntil,
 * which idles the looper and interrupts those sleeps. Screen changes are found with started(type),
 * which skips other starts. Connection loss is simulated through JVM proxy properties, which
 * serversReachable sets and clears, and @After always restores them. signedInMerchant resets the
 * static JdPayApplication fields, including the order id that createdOrder watches.
 */
package justdial.jdpay;

import static justdial.jdpay.BankInfoTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/** The customer payment screens, driven as the app joins them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPaymentTest {

	/**
	 * Refreshed in signedInMerchant before login() writes to its preferences.
	 */
	Application app;

	@org.junit.After
	public void https() {
		EntryTestBase.noPlainHttp();
	}

	@BeforeClass
	public static void backend() {
		StubBackend.ensureStarted();
	}

	@Before
	public void signedInMerchant() {
		app = RuntimeEnvironment.getApplication();
		// User 1001 belongs to the company whose docid is set below; other tests switch users with
		// login().
		login("1001", "9876543210", "Ravi");
		JdPayApplication.currentScreen = null;
		JdPayApplication.isWhitelisted = false;
		JdPayApplication.paymentRedirect = false;
		JdPayApplication.appVersion = "";
		JdPayApplication.employeeCode = "";
		JdPayApplication.isOffline = false;
		JdPayApplication.usbDetached = false;
		// An empty order id is the start state createdOrder relies on; a non-empty one means the
		// payment screen created an order.
		JdPayApplication.setPaymentOrderId("");
		JdPayApplication.setTotalAmount(0);
		JdPayApplication.setTipAmount(0);
		JdPayApplication.setMerchantDocId("022PXX22.XX22.100001");
		JdPayApplication.setDisplayName("Sharma General Stores");
		JdPayApplication.setMerchantCompanyName("Sharma General Stores");
	}

	/** The phone reaches the app's servers, or (false) loses its connection to them. */
	@After
	public void serversReachable() {
		serversReachable(true);
	}

	static void serversReachable(boolean reachable) {
		for (String scheme : new String[] {"http", "https"})
			if (reachable)
				System.clearProperty(scheme + ".proxyHost");
			else {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", "1");
			}
	}

	/** What sign-in leaves behind: the user in the preferences and in JdPayApplication. */
	void login(String jduid, String mobile, String name) {
		app.getSharedPreferences("UserInfo", 0).edit().putString("jduid", jduid).putString("mobilenumber", mobile)
				.putString("username", name).putString("email", "").commit();
		JdPayApplication.setUserDetails(jduid, mobile, name, "");
	}

	/**
	 * A null intent lets Robolectric build its default launch intent.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper, lets background tasks and the app's sleeping poll/launch threads go on, until done. */
	static void waitUntil(BooleanSupplier done) {
		assertTrue("timed out", Boolean.TRUE.equals(EntryTestBase.await(15, () -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				for (StackTraceElement e : t.getStackTrace())
					if (e.getClassName().endsWith("DelayRunnable"))
						t.interrupt();
			return done.getAsBoolean();
		})));
	}

	/** The next activity of that class the app starts. */
	Intent started(Class<?> type) throws InterruptedException {
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;)
				if (i.getComponent().getClassName().equals(type.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/**
	 * The pending-orders file ends with a record in the form "*orderId*amount*status", e.g.
	 * "*700123*220.0*success".
	 */
	String pendingFile() throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), "order_id_pending.txt").toPath()));
	}

	/** Types amount and tip on EnterAmount, proceeds and opens the payment_activity it starts. */
	payment_activity proceed(EnterAmount_Activity screen, String amount, String tip) throws Exception {
		screen.amountEditText.setText(amount);
		screen.tipsEditText.setText(tip);
		screen.findViewById(R.id.proceed_button).performClick();
		return open(payment_activity.class, started(payment_activity.class));
	}

	/** Waits for payment_activity to create an order with the backend (without running the poll yet). */
	static String createdOrder() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; JdPayApplication.getPaymentOrderId().isEmpty(); Thread.sleep(20))
			assertTrue("no order created", System.currentTimeMillis() < end);
		return JdPayApplication.getPaymentOrderId();
	}

	/** Mobile_Bio_Pay "mobile pay" up to the payment_activity for customer 9000000001. */
	payment_activity mobilePayment(String amount, String tip) throws Exception {
		// Mobile pay asks for the customer's number first, and its check opens EnterAmount.
		Mobile_Bio_Pay_Activity bio = open(Mobile_Bio_Pay_Activity.class, null);
		bio.findViewById(R.id.mobilePay_button).performClick();
		Mobile_Number_of_Customer_Activity number = open(Mobile_Number_of_Customer_Activity.class,
				started(Mobile_Number_of_Customer_Activity.class));
		number.mobileEditText.setText("9000000001");
		number.checkButton.performClick();
		return proceed(open(EnterAmount_Activity.class, started(EnterAmount_Activity.class)), amount, tip);
	}

	// Job 1
	@Test
	public void merchantSelectGreetsUserAndShowsEmployeeButtonOnlyForEmployeesAndWhitelisted() throws Exception {
		// User 1001 gets employee code EMP042 from the backend, which makes the employee button
		// visible.
		User_Merchant_Select_Activity employee = open(User_Merchant_Select_Activity.class, null);
		waitUntil(() -> !employee.progressDialog.isShowing());
		assertEquals("Welcome Ravi", employee.welcomeText.getText().toString());
		assertEquals(View.VISIBLE, employee.employeeButton.getVisibility());
		assertEquals("EMP042", JdPayApplication.employeeCode);

		// User 1003 has no employee code but is whitelisted, so the button still shows; user 1002
		// is neither and gets INVISIBLE.
		login("1003", "9000000001", "Vikram");
		User_Merchant_Select_Activity whitelisted = open(User_Merchant_Select_Activity.class, null);
		waitUntil(() -> !whitelisted.progressDialog.isShowing());
		assertEquals(View.VISIBLE, whitelisted.employeeButton.getVisibility());

		login("1002", "9123456780", "Asha");
		User_Merchant_Select_Activity other = open(User_Merchant_Select_Activity.class, null);
		waitUntil(() -> !other.progressDialog.isShowing());
		assertEquals("Welcome Asha", other.welcomeText.getText().toString());
		assertEquals(View.INVISIBLE, other.employeeButton.getVisibility());

		// The first back only toasts; only a second back moves the task to the back.
		other.onBackPressed();
		assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(other).isTaskMovedToBack());
		other.onBackPressed();
		assertTrue(shadowOf(other).isTaskMovedToBack());
	}

	/**
	 * Returns the first URL the payment page loads after the merchant button; the page's lookup
	 * may finish in the background, hence the wait.
	 */
	String merchantPage() throws Exception {
		User_Merchant_Select_Activity select = open(User_Merchant_Select_Activity.class, null);
		select.merchantButton.performClick();
		payment_activity page = open(payment_activity.class, started(payment_activity.class));
		waitUntil(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	// Job 2
	@Test
	public void merchantButtonLoadsPaymentPageForCompanyNumberElseCompanySearch() throws Exception {
		// A user whose number belongs to a company gets the payment page; any other user gets the
		// company search page.
		assertEquals("https://web.example/jdpay/payment?mobile=9876543210&source=1&jdpay=1&jdpayversion=", merchantPage());
		login("1002", "9123456780", "Asha");
		assertEquals("https://web.example/jdpay/payment/merchant_mobile_company_search_qr?mobile=9123456780&source=1&jdpay=1&jdpayversion=",
				merchantPage());
		login("1001", "9876543210", "Ravi");
		// With the servers cut off the lookup fails, and even user 1001 is sent to the company
		// search page.
		serversReachable(false);
		assertEquals("https://web.example/jdpay/payment/merchant_mobile_company_search_qr?mobile=9876543210&source=1&jdpay=1&jdpayversion=",
				merchantPage());
	}

	// Job 3
	@Test
	public void employeeButtonOpensVendorTaggingPage() throws Exception {
		User_Merchant_Select_Activity select = open(User_Merchant_Select_Activity.class, null);
		// The button appears only after the employee lookup returns.
		waitUntil(() -> select.employeeButton.getVisibility() == View.VISIBLE);
		select.employeeButton.performClick();
		payment_activity page = open(payment_activity.class, started(payment_activity.class));
		assertEquals(JdPayApplication.jdpayBaseUrl + "tagging/Vendor_tagging?jdpay=1&source=1&jdpayversion=",
				shadowOf(page.webView).getLastLoadedUrl());
		// The WebView never allows mixed content.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
	}

	WebViewClient pageClient(payment_activity page) {
		return shadowOf(page.webView).getWebViewClient();
	}

	payment_activity makePaymentPage() {
		// paymentRedirect true opens payment_activity without starting a payment, leaving only its
		// WebView and link handling to test.
		JdPayApplication.paymentRedirect = true;
		return open(payment_activity.class, null);
	}

	// Job 4
	@Test
	public void taggingLinksLookUpCompanyThenPickANumberOrSendTheOtp() throws Exception {
		payment_activity page = makePaymentPage();
		String link = "https://wap.payments.example/jdpay/tagging/redirect_tagging?docid=%s&compname=Shop&tagging=%s";
		// tagging=1 makes the client look the company up and list its registered numbers, in
		// backend order, on ListView_mobileNumber.
		assertTrue(pageClient(page).shouldOverrideUrlLoading(page.webView, String.format(link, "022PXX22.XX22.100002", "1")));
		started(ListView_mobileNumber.class);
		assertEquals("022PXX22.XX22.100002", JdPayApplication.getMerchantDocId());
		assertEquals(Arrays.asList("9811111111", "9822222222"), JdPayApplication.merchantMobileNumbers);
		assertEquals(AppScreen.Employee_tag_qr, JdPayApplication.currentScreen);

		// tagging=99 sends the OTP to the company's number straight away and sets isEnabled.
		assertTrue(pageClient(page).shouldOverrideUrlLoading(page.webView, String.format(link, "022PXX22.XX22.100001", "99")));
		started(EnterOTP_Activity.class);
		assertEquals("9876543210", JdPayApplication.mobileForOtp);
		assertNotNull(StubBackend.otp("9876543210"));
		assertTrue(JdPayApplication.isEnabled);
	}

	// PaymentWebClient's other link rules
	@Test
	public void pageLinksReturnHomeFailOrLoad() throws Exception {
		payment_activity page = makePaymentPage();
		WebViewClient client = pageClient(page);
		// Links to jdext.php, and any link on the t.service host even over http, return to
		// merchant select.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://web.example/jdext.php?x=1"));
		started(User_Merchant_Select_Activity.class);
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://t.service.example/anything"));
		started(User_Merchant_Select_Activity.class);

		// The payment retry link counts as a failure: it toasts and returns to merchant select.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://web.example/jdpay/payment/retry"));
		assertEquals("Payment Failure", ShadowToast.getTextOfLatestToast());
		started(User_Merchant_Select_Activity.class);

		// tagging=98 means the number has no contract, and the dialog's negative button returns to
		// merchant select; any other unknown tagging value, such as 7, shows the generic error
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://web.example/redirect_tagging?docid=D&compname=C&tagging=98"));
		assertEquals("This mobile number is not assosciated with any contract.", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		started(User_Merchant_Select_Activity.class);
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://web.example/redirect_tagging?docid=D&compname=C&tagging=7"));
		assertEquals("Oops..Something went wrong. Please try after some time.", message(dialog()));

		// Links to success pages, and plain page links, are not taken over: false is returned, and
		// for the plain link the WebView's last loaded URL becomes that link.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://web.example/jdpay/payment/success?o=1"));
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://web.example/jdpay/payment/next"));
		assertEquals("https://web.example/jdpay/payment/next", shadowOf(page.webView).getLastLoadedUrl());
	}

	// Job 5
	@Test
	public void customerPayOptionScansQrOrPaysOnline() throws Exception {
		// The total starts at 99 so the assertion shows that scanning resets it to 0.
		JdPayApplication.setTotalAmount(99);
		Customer_pay_option_Activity options = open(Customer_pay_option_Activity.class, null);
		options.scanQrButton.performClick();
		started(QR_scanner_Activity_gms.class);
		assertEquals(AppScreen.Self_payment_QR, JdPayApplication.currentScreen);
		assertEquals(0.0, JdPayApplication.getTotalAmount(), 0);

		options.payOnlineButton.performClick();
		started(payment_activity.class);
		assertEquals(AppScreen.Self_Payment_WebSearch, JdPayApplication.currentScreen);
	}

	// Job 7
	@Test
	public void pagePickContactOpensContactPickerAndQrPayOpensScanner() throws Exception {
		payment_activity page = makePaymentPage();
		MyJavaScriptInterface js = (MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("HtmlViewer");
		// The page's "HtmlViewer" interface closes the payment page. The label reaches PickContact
		// as the extra "lable", and the direction is stored in pickContactDirection.
		js.pickContact("mobile", "send_payment");
		assertTrue(page.isFinishing());
		assertEquals("mobile", started(PickContact_Activity.class).getStringExtra("lable"));
		assertEquals("send_payment", JdPayApplication.pickContactDirection);

		payment_activity again = makePaymentPage();
		js = (MyJavaScriptInterface) shadowOf(again.webView).getJavascriptInterface("HtmlViewer");
		js.qr_pay();
		assertTrue(again.isFinishing());
		started(QR_scanner_Activity_gms.class);
	}

	// Job 8
	@Test
	public void mobilePaymentIsCreatedPolledAndShownAsSuccessWhenTheCustomerPays() throws Exception {
		// The display name contains '&', which the order request must carry intact.
		JdPayApplication.setDisplayName("Sharma & Sons");
		Mobile_Bio_Pay_Activity bio = open(Mobile_Bio_Pay_Activity.class, null);
		bio.findViewById(R.id.mobilePay_button).performClick();
		Mobile_Number_of_Customer_Activity number = open(Mobile_Number_of_Customer_Activity.class,
				started(Mobile_Number_of_Customer_Activity.class));
		// The merchant's own company number is refused, and OK clears the field.
		number.mobileEditText.setText("9876543210");
		number.checkButton.performClick();
		assertEquals("The mobile number entered is registered with your company. Please use a different mobile number.",
				message(dialog()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", number.mobileEditText.getText().toString());

		number.mobileEditText.setText("9000000001");
		number.checkButton.performClick();
		payment_activity pay = proceed(open(EnterAmount_Activity.class, started(EnterAmount_Activity.class)), "200", "20");
		// The customer's name and jduid come from the backend's record for 9000000001 during the
		// number check.
		assertEquals("Mr.Vikram", JdPayApplication.customerName);
		assertEquals("1003", JdPayApplication.customerJduid);
		String order = createdOrder();
		// A poll without an answer counts as one more wait
		int polls = pay.attemptCount;
		serversReachable(false);
		waitUntil(() -> pay.attemptCount > polls + 1);
		serversReachable(true);
		// Once the backend marks the order paid, the next poll opens Success.
		StubBackend.markPaid(order);

		Success_Activity success = open(Success_Activity.class, started(Success_Activity.class));
		assertFalse(pay.progressDialog.isShowing());
		assertEquals("orderID:" + order, success.orderIdView.getText().toString());
		// The shown amount is amount plus tip: 200 + 20 = 220.0. The same total ends the success
		// record in the pending file.
		assertEquals("Amount:220.0", success.amountView.getText().toString());
		assertTrue(pendingFile().endsWith("*" + order + "*220.0*success"));
		started(Mobile_Bio_Pay_Activity.class);
	}

	// Polling outcomes: the merchant moves on, or no payment comes in time
	@Test
	public void unpaidOrderIsKeptPendingOnProceedOrTimeout() throws Exception {
		payment_activity pay = mobilePayment("50", "");
		String order = createdOrder();
		waitUntil(() -> pay.progressDialog != null && pay.progressDialog.isShowing());
		// The negative button on the polling dialog stops waiting and keeps the order as pending.
		press(pay.progressDialog, DialogInterface.BUTTON_NEGATIVE);
		started(Mobile_Bio_Pay_Activity.class);
		assertTrue(pendingFile().endsWith("*" + order + "*50.0*pending"));
		pay.pendingCount = 0;

		// The order id is cleared so createdOrder waits for the new order, not the previous one.
		JdPayApplication.setPaymentOrderId("");
		payment_activity late = mobilePayment("60", "");
		String lateOrder = createdOrder();
		// Without payment, polling ends in a timeout dialog; attemptCount is 11 when it shows.
		waitUntil(() -> message(dialog()).startsWith("Looks like it is taking some time"));
		assertEquals(12, late.attemptCount + 1);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		started(Mobile_Bio_Pay_Activity.class);
		assertTrue(pendingFile().endsWith("*" + lateOrder + "*60.0*pending"));
	}

	// Job 9
	@Test
	public void selfRemoteAndFamilyModesReachPaymentActivityThroughEnterAmount() throws Exception {
		// Self and family modes reuse the customer set here instead of asking for a number.
		JdPayApplication.customerMobile = "9000000001";
		JdPayApplication.customerName = "Mr.Vikram";
		JdPayApplication.customerJduid = "1003";
		Payment_family_reg_select_Activity select = open(Payment_family_reg_select_Activity.class, null);

		select.findViewById(R.id.selfBioPay_button).performClick();
		payment_activity self = proceed(open(EnterAmount_Activity.class, started(EnterAmount_Activity.class)), "300", "");
		String url = shadowOf(self.webView).getLastLoadedUrl();
		String prefix = "https://transactions.payments.example/biopay_api/biopay/pgrdr?params=";
		assertTrue(url, url.startsWith(prefix));
		// Self bio pay loads a gateway URL whose params value is URL-encoded JSON. Its "results"
		// object holds the final price, 300.0, and tagging "1".
		JSONObject results = new JSONObject(URLDecoder.decode(url.substring(prefix.length()), "UTF-8")).getJSONObject("results");
		assertEquals(300.0, results.getDouble("final_price"), 0);
		assertEquals("1", results.getString("tagging"));

		select.findViewById(R.id.selfBioPayRemote_button).performClick();
		payment_activity remote = proceed(open(EnterAmount_Activity.class, started(EnterAmount_Activity.class)), "120", "");
		createdOrder();
		waitUntil(() -> remote.progressDialog != null && remote.progressDialog.isShowing());
		// Remote self payment creates an order and polls it with tagging "3".
		assertEquals("3", remote.tagging);
		remote.pendingCount = 0;

		JdPayApplication.setPaymentOrderId("");
		JdPayApplication.setRelation(Relation.spouse);
		JdPayApplication.setPaxEmail("Meera");
		// Taken before the family payment, so the row count afterwards shows exactly one new
		// order.
		int listed = listedOrders();
		select.findViewById(R.id.familyBioPay_button).performClick();
		payment_activity family = proceed(open(EnterAmount_Activity.class, started(EnterAmount_Activity.class)), "80", "");
		String order = createdOrder();
		waitUntil(() -> family.progressDialog != null && family.progressDialog.isShowing());
		// The polling dialog shows the amount, e.g. "Amount: Rs.80.0" for 80 with no tip.
		assertTrue(shadowOf(family.progressDialog).getMessage().toString().contains("Amount: Rs.80.0"));
		StubBackend.markPaid(order);
		started(Success_Activity.class);
		assertEquals(listed + 1, listedOrders());

		// An order that cannot be created (no connection) is reported, and nothing is polled
		for (int button : new int[] {R.id.selfBioPayRemote_button, R.id.familyBioPay_button}) {
			select.findViewById(button).performClick();
			EnterAmount_Activity amount = open(EnterAmount_Activity.class, started(EnterAmount_Activity.class));
			// Cut off only after EnterAmount is open, so only the order creation fails.
			serversReachable(false);
			// Earlier toasts are cleared so the assertion reads the failure toast of this payment.
			ShadowToast.reset();
			payment_activity failed = proceed(amount, "70", "");
			started(mobileAuthentication.class);
			assertEquals(app.getString(R.string.Payment_failure_exception), ShadowToast.getTextOfLatestToast());
			// A failed order creation opens mobileAuthentication and never builds a polling
			// dialog, so it stays null.
			assertEquals(null, failed.progressDialog);
			serversReachable(true);
		}
	}

	/** How many rows the merchant's transaction list shows. */
	int listedOrders() {
		ListTransactionDetails_Activity list = open(ListTransactionDetails_Activity.class, null);
		waitUntil(() -> !list.progressDialog.isShowing());
		return ((ListView) list.findViewById(R.id.transaction_listView)).getAdapter().getCount();
	}

	// Job 10
	@Test
	public void successRemoteShowsAmountReceivedAndContinuesToMerchantSelect() throws Exception {
		JdPayApplication.setPaymentOrderId("700001");
		Success_Remote_Activity success = open(Success_Remote_Activity.class, null);
		waitUntil(() -> success.amountView.getText().length() > 0);
		// The amount comes from the backend's record for order 700001.
		assertEquals("Payment of Rs. 150.0 is received successfully", success.amountView.getText().toString());
		success.continueButton.performClick();
		started(User_Merchant_Select_Activity.class);
	}

	// Job 11
	@Test
	public void mobileBioPayBioPayIsComingSoonQrOpensEnterAmountMenuOpensListAndDetails() throws Exception {
		Mobile_Bio_Pay_Activity bio = open(Mobile_Bio_Pay_Activity.class, null);
		// Bio pay only shows "Coming Soon..". The QR button opens EnterAmount with currentScreen
		// QR_Generate.
		bio.findViewById(R.id.bioPay_button).performClick();
		assertEquals("Coming Soon..", message(dialog()));
		bio.findViewById(R.id.QR_button).performClick();
		started(EnterAmount_Activity.class);
		assertEquals(AppScreen.QR_Generate, JdPayApplication.currentScreen);
		shadowOf(bio).clickMenuItem(R.id.item2);
		started(ListTransactionDetails_Activity.class);
		shadowOf(bio).clickMenuItem(R.id.item3);
		started(MerchantDetails_Activity.class);
	}

	/**
	 * Renders the row through the adapter and joins its five columns, each followed by '|'. Row 0
	 * is the header, e.g. "Sl.No|Date|OrderID|Amount|Status|".
	 */
	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder text = new StringBuilder();
		for (int id : new int[] {R.id.serial_num_col, R.id.date_col, R.id.orderid_col, R.id.amount_col, R.id.status})
			text.append(((TextView) row.findViewById(id)).getText()).append('|');
		return text.toString();
	}

	// Job 12
	@Test
	public void transactionListShowsMerchantsOrdersAndTheTappedCustomer() throws Exception {
		JdPayApplication.setMerchantDocId("022PXX22.XX22.100002");
		JdPayApplication.setMerchantCompanyName("Sharma Traders");
		ListTransactionDetails_Activity list = open(ListTransactionDetails_Activity.class, null);
		ListView rows = list.findViewById(R.id.transaction_listView);
		// Three rows are the header plus the company's two orders.
		waitUntil(() -> rows.getAdapter().getCount() == 3);
		assertEquals("Sharma Traders transaction details",
				((TextView) list.findViewById(R.id.textView_transactionListMessage)).getText().toString());
		assertEquals("Sl.No|Date|OrderID|Amount|Status|", row(rows, 0));
		assertEquals("1|2024-06-02 11:00:00|700501|320.0|success|", row(rows, 1));
		assertEquals("2|2024-06-03 12:30:00|700502|45.0|pending|", row(rows, 2));

		// Tapping an order row asks for that order's customer and shows name, mobile and email in
		// one dialog; a missing email reads "No email ID found".
		rows.performItemClick(null, 2, 0);
		assertEquals("Customer Details", shadowOf(dialog()).getTitle().toString());
		assertEquals("Name: Mr.Vikram\nMobile: 9000000001\nEmail: No email ID found", message(dialog()));

		JdPayApplication.setMerchantDocId("022PXX22.XX22.100003");
		ListTransactionDetails_Activity dateless = open(ListTransactionDetails_Activity.class, null);
		waitUntil(() -> !dateless.progressDialog.isShowing());
		ListView kept = dateless.findViewById(R.id.transaction_listView);
		// For this docid the list holds the header and a single order row.
		assertEquals(2, kept.getAdapter().getCount());
		assertEquals("1|2024-07-01 09:00:00|700601|60.0|success|", row(kept, 1));

		JdPayApplication.setMerchantDocId("NO-SUCH-DOCID");
		ListTransactionDetails_Activity none = open(ListTransactionDetails_Activity.class, null);
		waitUntil(() -> !none.progressDialog.isShowing());
		// A docid with no orders only toasts.
		assertEquals("No transactions to display", ShadowToast.getTextOfLatestToast());
	}

	// Job 13
	@Test
	public void merchantNumberGetsOtpOnlyIfRegisteredForTheCompany() throws Exception {
		JdPayApplication.merchantMobileNumbers = new ArrayList<>(Arrays.asList("9811111111", "9822222222"));
		Mobile_Number_of_Merchant_Activity merchant = open(Mobile_Number_of_Merchant_Activity.class, null);
		merchant.mobileEditText.setText("9800000000");
		merchant.submitButton.performClick();
		assertEquals("This mobile number is not assosciated with this company. Please try again.", message(dialog()));
		// An unlisted number is refused, and OK clears the field; a listed number gets an OTP and
		// the OTP screen.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", merchant.mobileEditText.getText().toString());

		merchant.mobileEditText.setText("9822222222");
		merchant.submitButton.performClick();
		started(EnterOTP_Activity.class);
		assertNotNull(StubBackend.otp("9822222222"));
	}

	void network(boolean on) {
		// Sets the active network to a connected Wi-Fi network, or to none, then broadcasts
		// CONNECTIVITY_ACTION and idles so the screen's receiver reacts before the assertions.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	// Job 14
	@Test
	public void lostNetworkShowsConnectionDialogUntilItReturns() throws Exception {
		for (Class<? extends Activity> screen : Arrays.asList(User_Merchant_Select_Activity.class, Customer_pay_option_Activity.class)) {
			// Cleared so dialog() returns the alert of the screen under test, not one left by the
			// previous screen.
			ShadowAlertDialog.reset();
			ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen).setup();
			network(false);
			AlertDialog alert = dialog();
			assertEquals("Please check if your mobile phone is connected to internet", message(alert));
			assertTrue(alert.isShowing());
			// When the network returns, the same dialog must be dismissed, not replaced.
			network(true);
			assertFalse(alert.isShowing());
			shown.pause();
		}
	}

	void usb(String action) {
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
	}

	// Job 15
	@Test
	public void fingerprintReaderPlugAndUnplugDoWhatEachScreenSays() throws Exception {
		Mobile_Bio_Pay_Activity bio = open(Mobile_Bio_Pay_Activity.class, null);
		// Each screen reacts to the same broadcast in its own way: Mobile_Bio_Pay warns and
		// returns to merchant select, Customer_pay_option warns and reopens itself, and Success
		// only toasts.
		usb(UsbManager.ACTION_USB_DEVICE_DETACHED);
		assertTrue(JdPayApplication.usbDetached);
		assertEquals("Biometric device is disconnected", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		started(User_Merchant_Select_Activity.class);
		usb(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		assertTrue(JdPayApplication.usbAttached);
		started(Home.class);
		// The receiver is unregistered so the next screen's receiver is the only one that reacts.
		bio.unregisterReceiver(bio.usbReceiver);

		Customer_pay_option_Activity options = open(Customer_pay_option_Activity.class, null);
		usb(UsbManager.ACTION_USB_DEVICE_DETACHED);
		assertEquals("Biometric device is disconnected. Please connect the device.", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		started(Customer_pay_option_Activity.class);
		options.unregisterReceiver(options.usbReceiver);

		Success_Activity success = open(Success_Activity.class, null);
		usb(UsbManager.ACTION_USB_DEVICE_DETACHED);
		assertEquals("No USB DEVICE FOUND", ShadowToast.getTextOfLatestToast());
	}

	// EnterAmount's rules: a valid amount, the shown total, what proceed stores
	@Test
	public void amountMustBeNonZeroAndTotalIsAmountPlusTip() throws Exception {
		JdPayApplication.currentScreen = AppScreen.Mobile_Payment;
		EnterAmount_Activity screen = open(EnterAmount_Activity.class, null);
		View proceed = screen.findViewById(R.id.proceed_button);
		// An empty amount and an amount of "0" are both refused with the same toast; the toasts
		// are reset between them so the second check is not satisfied by the first toast.
		proceed.performClick();
		assertEquals("Enter valid amount", ShadowToast.getTextOfLatestToast());
		screen.amountEditText.setText("0");
		ShadowToast.reset();
		proceed.performClick();
		assertEquals("Enter valid amount", ShadowToast.getTextOfLatestToast());

		// "x" never enters the field, which stays empty.
		screen.amountEditText.setText("x");
		assertEquals("", screen.amountEditText.getText().toString());
		screen.amountEditText.setText("0.1");
		screen.tipsEditText.setText("0.2");
		// The total is shown rounded: 0.1 + 0.2 reads "0.3" and 0.7 + 0.2 reads "0.9", not the raw
		// double sums.
		assertEquals("0.3", screen.totalAmountText.getText().toString());
		screen.amountEditText.setText("0.7");
		assertEquals("0.9", screen.totalAmountText.getText().toString());
		proceed.performClick();
		started(payment_activity.class);
		// Proceed stores the shown total, e.g. 0.9; the tip, 15.5, and the bill number are stored
		// next to it.
		assertEquals(0.9, JdPayApplication.getTotalAmount(), 0);
		screen.amountEditText.setText("150");
		screen.tipsEditText.setText("15.5");
		assertEquals("165.5", screen.totalAmountText.getText().toString());
		((TextView) screen.findViewById(R.id.bill_number_editText)).setText("B-9");
		proceed.performClick();
		started(payment_activity.class);
		assertEquals(165.5, JdPayApplication.getTotalAmount(), 0);
		assertEquals(15.5, JdPayApplication.getTipAmount(), 0);
		assertEquals("B-9", JdPayApplication.getBillNumber());

		JdPayApplication.currentScreen = AppScreen.Self_payment_QR;
		JdPayApplication.setTotalAmount(0.3);
		JdPayApplication.setTipAmount(0.1);
		// On the QR screen, the amount is prefilled as total minus tip: 0.3 - 0.1 shows as "0.2".
		assertEquals("0.2", open(EnterAmount_Activity.class, null).amountEditText.getText().toString());
	}
}
