/*
 * Robolectric tests that drive BankInfo_Activity through its form and check the screens it opens,
 * the toasts and dialogs it shows, and the data it saves, read back through
 * JdPayApplication.fetchJson. reset puts the static JdPayApplication state into a known merchant
 * setup, and each test overrides single fields such as isEnabled, currentScreen or the docid to
 * pick a path. waitFor and dialogSaying wait out asynchronous work, while started and
 * startedAfterWait consume the next started activity.
 */
package justdial.jdpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** BankInfo_Activity: registering bank details, new vendors, the read-only mode, the IFSC field, edit and back. */
@RunWith(RobolectricTestRunner.class)
public class BankInfoTest {
	/**
	 * Merchant docids: reset uses NO_BANK, and WITH_BANK is the one whose stored bank details the
	 * read-only test expects to load.
	 */
	static final String NO_BANK = "022PXX22.XX22.100002", WITH_BANK = "022PXX22.XX22.100001";
	Application app;

	@org.junit.After
	public void https() {
		EntryTestBase.noPlainHttp();
	}

	@BeforeClass
	public static void backend() {
		backend.StubBackend.ensureStarted();
	}

	/**
	 * These fields are static and carry over between tests, so every test starts as an enabled
	 * merchant on the Payment screen, with an empty tempId, NO_BANK as docid, known contact and
	 * location details, and cleared bank details.
	 */
	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		JdPayApplication.currentScreen = AppScreen.Payment;
		JdPayApplication.isEnabled = true;
		JdPayApplication.isSkipped = false;
		JdPayApplication.tempId = "";
		JdPayApplication.setMerchantDocId(NO_BANK);
		JdPayApplication.setMerchantDetails("Sharma Traders", "Mohan Sharma", "Owner", "9811111111", "", "");
		JdPayApplication.setLocationDetails("", "Kamal Complex", "Link Road", "Malad West", "", "400064", "Mumbai", "Maharashtra", "India");
		JdPayApplication.resetBankDetails();
	}

	/**
	 * Polls done through EntryTestBase.await and fails if it never holds; a null result from await
	 * counts as a timeout through Boolean.TRUE.equals.
	 */
	static void waitFor(BooleanSupplier done) {
		boolean ok = Boolean.TRUE.equals(EntryTestBase.await(30, done::getAsBoolean));
		// On a timeout, the message names each thread still in the app's code and where it waits.
		StringBuilder busy = new StringBuilder();
		// When ok, the loop runs over an empty map, so the message stays plain. Otherwise each
		// thread adds at most one entry, giving its top frame and first app frame outside test
		// classes, and break then moves on.
		for (Map.Entry<Thread, StackTraceElement[]> t : ok ? Map.<Thread, StackTraceElement[]>of().entrySet() : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : t.getValue())
				if (frame.getClassName().startsWith("justdial.jdpay.") && !frame.getClassName().endsWith("Test")) {
					busy.append("; ").append(t.getKey().getName()).append(" at ").append(t.getValue()[0]).append(" in ").append(frame);
					break;
				}
		assertTrue("timed out" + busy, ok);
	}

	/** The class of the next activity the app started, or null. */
	static String started() {
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// started activities in order and return null once none are left.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	String startedAfterWait() throws InterruptedException {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0].getComponent().getClassName();
	}

	/** Submits the form and returns what the app printed to the log meanwhile; the submit must open the given screen. */
	String submitPrinting(BankInfo_Activity a, String opens) throws InterruptedException {
		// System.out is swapped for a buffer during the click and restored in finally, so a failed
		// assertion does not leave the capture in place.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			a.confirm_button.performClick();
			assertEquals(opens, startedAfterWait());
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	static AlertDialog dialogSaying(String text) throws InterruptedException {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling the main looper runs whatever the click posted before the caller checks the
		// outcome.
		ShadowLooper.idleMainLooper();
	}

	BankInfo_Activity open() {
		// setup drives the activity through create, start and resume, so its views and listeners
		// exist on return.
		return Robolectric.buildActivity(BankInfo_Activity.class).setup().get();
	}

	static void fill(BankInfo_Activity a, String account, String again) {
		a.beneficiaryName_et.setText("Mohan Sharma");
		a.accountNumber_et.setText(account);
		a.reEnterAccountNumber_et.setText(again);
		a.ifscCode_et.setText("ICIC0001234");
		a.bankName_et.setText("ICICI Bank");
		a.branchName_et.setText("Malad West");
	}

	@Test
	public void registersBankDetailsAndOpensActivation() throws Exception {
		BankInfo_Activity a = open();
		fill(a, "123456789", "123456789");
		// Choosing the current account is what the saved record later shows as account_type 2.
		a.currentRadioButton.performClick();
		// The submit must not print the account number to standard output.
		assertFalse("the account number went to the log", submitPrinting(a, Merchant_Activating_Activity.class.getName()).contains("123456789"));
		assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
		JSONObject saved = JdPayApplication.fetchJson("https://payments.example/biopay_api/biopay/bankdetails?identifier=2&docid=" + NO_BANK + "&case=prod").getJSONObject("data");
		assertEquals("123456789", saved.getString("account_no"));
		assertEquals("2", saved.getString("account_type"));
		assertEquals("ICICI Bank", saved.getString("bank_name"));
	}

	@Test
	public void employeeBankFillGoesOnToTheScanner() throws Exception {
		// On the employee fill screen, a successful submit asks for a QR scan instead of opening
		// activation.
		JdPayApplication.currentScreen = AppScreen.Employee_bank_fill_form;
		BankInfo_Activity a = open();
		fill(a, "987654", "987654");
		a.confirm_button.performClick();
		press(dialogSaying("Please scan the qr code"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(QR_scanner_Activity_gms.class.getName(), started());
		assertEquals(AppScreen.Employee_tag_qr, JdPayApplication.currentScreen);
	}

	@Test
	public void submitNeedsAllFieldsAndMatchingNumbers() {
		// Both values of isEnabled run the same checks, so validation does not depend on the mode.
		for (boolean enabled : new boolean[] {true, false}) {
			JdPayApplication.isEnabled = enabled;
			BankInfo_Activity a = open();
			// A two-digit account number with every other field filled still counts as incomplete.
			fill(a, "12", "12");
			a.confirm_button.performClick();
			assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
			fill(a, "123456", "123456");
			a.branchName_et.setText("");
			a.confirm_button.performClick();
			assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
			fill(a, "123456", "123457");
			a.confirm_button.performClick();
			assertEquals("Account numbers do not match", ShadowToast.getTextOfLatestToast());
			ShadowLooper.idleMainLooper();
			assertNull(started());
		}
	}

	@Test
	public void refusedRegistrationReturnsToMerchantSelect() throws Exception {
		// An empty docid gets the registration refused; retryCount starts at 2 to show that the
		// refusal path resets it to 0.
		JdPayApplication.setMerchantDocId("");
		BankInfo_Activity a = open();
		fill(a, "123456", "123456");
		a.retryCount = 2;
		a.confirm_button.performClick();
		press(dialogSaying("issue updating"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
		assertEquals(0, a.retryCount);
	}

	@Test
	public void failedRegistrationRetriesThenGivesUp() throws Exception {
		// With this docid every attempt fails, so the activity retries until retryCount reaches 3
		// and then shows the give-up dialog.
		JdPayApplication.setMerchantDocId("no\nsuch docid");
		BankInfo_Activity a = open();
		fill(a, "123456", "123456");
		a.confirm_button.performClick();
		AlertDialog gaveUp = dialogSaying("could not be updated");
		assertEquals(3, a.retryCount);
		// No progress dialog from the attempts may still be showing once the give-up dialog is up.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse("a progress dialog stayed on screen", d instanceof ProgressDialog && d.isShowing());
		press(gaveUp, DialogInterface.BUTTON_POSITIVE);
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
		assertEquals(0, a.retryCount);
	}

	@Test
	public void newVendorIsSubmittedAndItsTemporaryIdKept() throws Exception {
		// isEnabled false takes the new-vendor path, which registers the company and keeps a
		// temporary id in tempId.
		JdPayApplication.isEnabled = false;
		JdPayApplication.setMerchantDetails("Gupta Electricals", "Raj Gupta", "Owner", "9855555555", "", "raj@mail.example");
		BankInfo_Activity a = open();
		fill(a, "445566", "445566");
		assertFalse("the account number went to the log", submitPrinting(a, Merchant_Activating_Activity.class.getName()).contains("445566"));
		assertFalse(JdPayApplication.tempId.isEmpty());
		// tempId leads through the status API to the live docid, under which both the company
		// record and the bank details were saved.
		JSONObject company = JdPayApplication.fetchJson("https://win.service.example/26june2015/jdpay_status_api.php?docid=" + JdPayApplication.tempId);
		String live = company.getJSONObject("result").getJSONObject("docid").getString("live");
		JSONObject record = JdPayApplication.fetchJson("https://t.service.example/india_api_write/26june2015/jdpay.php?act=spcall&docid=" + live).getJSONObject(live);
		assertEquals("Gupta Electricals", record.getString("companyname"));
		// Kamal Complex comes from the location details set in reset, so location goes into the
		// vendor record.
		assertEquals("Kamal Complex", record.getString("building_name"));
		JSONObject bank = JdPayApplication.fetchJson("https://payments.example/biopay_api/biopay/bankdetails?identifier=2&docid=" + live).getJSONObject("data");
		assertEquals("445566", bank.getString("account_no"));
	}

	@Test
	public void refusedNewVendorSaysNotRegistered() throws Exception {
		JdPayApplication.isEnabled = false;
		JdPayApplication.setMerchantDetails("", "", "", "", "", "");
		BankInfo_Activity a = open();
		fill(a, "445566", "445566");
		a.confirm_button.performClick();
		press(dialogSaying("details cound not be registered"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(User_Merchant_Select_Activity.class.getName(), started());
	}

	@Test
	public void enabledMerchantSeesStoredDetailsReadOnly() throws Exception {
		// isSkipped together with WITH_BANK opens the form filled from stored details and locked.
		JdPayApplication.isSkipped = true;
		JdPayApplication.setMerchantDocId(WITH_BANK);
		BankInfo_Activity a = open();
		// The stored details arrive asynchronously, so the test waits for the beneficiary name
		// before checking the rest.
		waitFor(() -> "Ravi Kumar".equals(a.beneficiaryName_et.getText().toString()));
		assertEquals("50100012345678", a.accountNumber_et.getText().toString());
		assertEquals("HDFC0000123", a.ifscCode_et.getText().toString());
		assertEquals("HDFC Bank", a.bankName_et.getText().toString());
		assertEquals("Malad West", a.branchName_et.getText().toString());
		assertTrue(a.savingsRadioButton.isChecked());
		assertFalse(a.accountNumber_et.isEnabled() || a.bankName_et.isEnabled() || a.currentRadioButton.isEnabled());
		assertEquals(View.INVISIBLE, a.editContact_imgV.getVisibility());
		assertTrue(a.confirm_button.getText().toString().startsWith("Enable"));
		a.confirm_button.performClick();
		assertEquals(Merchant_Activating_Activity.class.getName(), started());

		// The same activity on the employee QR screen asks for a scan and clears isSkipped once
		// the user goes on to the scanner.
		JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
		a.confirm_button.performClick();
		press(dialogSaying("Please scan the qr code"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(QR_scanner_Activity_gms.class.getName(), started());
		assertFalse(JdPayApplication.isSkipped);
	}

	@Test
	public void ifscFillsTheBankName() throws Exception {
		BankInfo_Activity a = open();
		// Three characters start no lookup; the fourth character, typed in lowercase, is
		// uppercased and fills the bank name at once.
		a.ifscCode_et.append("hdf");
		assertEquals("", a.bankName_et.getText().toString());
		a.ifscCode_et.append("c");
		assertEquals("HDFC", a.ifscCode_et.getText().toString());
		assertEquals("HDFC Bank", a.bankName_et.getText().toString());
		// Clearing the bank name first shows that the later asynchronous lookup, which fills
		// bankIdField, restores it.
		a.bankName_et.setText("");
		a.ifscCode_et.append("01");
		waitFor(() -> "12".equals(a.bankIdField.getText().toString()));
		assertEquals("HDFC Bank", a.bankName_et.getText().toString());

		a.ifscCode_et.setText("");
		// An unknown code gets a toast and leaves both the bank name and bankIdField empty.
		a.ifscCode_et.append("ZZZZ01");
		waitFor(() -> "Please check if ifsc code is valid".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", a.bankName_et.getText().toString());
		assertEquals("", a.bankIdField.getText().toString());
	}

	@Test
	public void ifscTableKnowsTheBanks() throws Exception {
		BankInfo_Activity a = open();
		String[][] banks = {{"SBIN", "State Bank of India"}, {"HDFC", "HDFC Bank"}, {"ICIC", "ICICI Bank"}, {"UTIB", "Axis Bank"},
				{"KKBK", "Kotak Mahindra Bank"}, {"PUNB", "Punjab National Bank"}, {"BARB", "Bank of Baroda"}};
		for (String[] bank : banks) {
			// Setting three characters and then appending the fourth makes the lookup run on the
			// edit that reaches four characters.
			a.ifscCode_et.setText(bank[0].substring(0, 3));
			a.ifscCode_et.append(bank[0].substring(3));
			assertEquals(bank[1], a.bankName_et.getText().toString());
		}
		a.ifscCode_et.setText("SBI");
		assertEquals("", a.bankName_et.getText().toString());
		// Every row of Constant.ALL_BANKS must hold a four-capital-letter code in column 1 and no
		// # in column 2.
		for (String[] row : Constant.ALL_BANKS)
			assertTrue(row[1].matches("[A-Z]{4}") && !row[2].contains("#"));
	}

	@Test
	public void editIconsAndBackFollowTheMode() {
		// With isEnabled false the edit icons are shown, and back returns to the location screen.
		JdPayApplication.isEnabled = false;
		BankInfo_Activity a = open();
		assertEquals(View.VISIBLE, a.editContact_imgV.getVisibility());
		a.beneficiaryName_et.setText("Mohan Sharma");
		a.editContact_imgV.performClick();
		assertEquals(Contactinfo_Activity.class.getName(), started());
		// Opening contact editing first copies the beneficiary name into the stored bank details.
		assertEquals("Mohan Sharma", JdPayApplication.getBankDetail(BankField.bank_beneficiary_name));
		a.editBankLocation_imgV.performClick();
		assertEquals(Location_info_Activity.class.getName(), started());
		a.onBackPressed();
		assertEquals(Location_info_Activity.class.getName(), started());

		JdPayApplication.isEnabled = true;
		// With isEnabled true the location icon is hidden and back returns to the contact screen,
		// except on the two employee screens, where it returns to User_Merchant_Select_Activity.
		BankInfo_Activity enabled = open();
		assertEquals(View.INVISIBLE, enabled.editBankLocation_imgV.getVisibility());
		enabled.onBackPressed();
		assertEquals(Contactinfo_Activity.class.getName(), started());
		for (AppScreen employee : new AppScreen[] {AppScreen.Employee_bank_fill_form, AppScreen.Employee_tag_qr}) {
			JdPayApplication.currentScreen = employee;
			enabled.onBackPressed();
			assertEquals(User_Merchant_Select_Activity.class.getName(), started());
		}
	}
}
