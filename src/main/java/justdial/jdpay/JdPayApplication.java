/*
 * Holds the app's process-wide state as public static fields: the signed-in user, the current
 * payment (amounts, bill, order, merchant), biometric and USB flags, finger-point coordinates,
 * file names, base URLs, and the vendor-registration maps keyed by MerchantField, LocationField
 * and BankField. Screens, tasks and listeners read and write these fields directly or through
 * plain setters and getters, so values carry across activities for the life of the process. Two
 * helpers are also provided. isNetworkAvailable shows a blocking alert when no Wi-Fi or mobile
 * connection is up. fetchJson reads a URL synchronously into a JSONObject and is called from
 * background tasks.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Application, but every member is static, so the state belongs to the class rather than
 * to any instance.
 */
public class JdPayApplication extends Application
{
/**
 * jdpay flags
 */
public static boolean initialized = false;
public static boolean isRegistered = false;
public static boolean biometricDeviceReady = false;

/*
 * user details
 */
//jduid,mobile,userName,email.
public static String jduid = "", mobileNumber = "", username = "", email="";
public static String displayName = "", paxMobile = "", paxEmail = "";
public static double totalAmount = 0.0, tipAmount = 0.0;
public static String billNumber = "";
public static String merchantDocId = "";
public static String merchantCompanyName = "";
public static String referralId = "";
/**
 * Null until assigned directly or through setCurrentScreen; EnterOtpManuallyListener sets it to
 * login.
 */
public static AppScreen currentScreen;
public static int otpAttempts = 0;
public static Relation relation;

/*
 * biometric device
 */
public static boolean biometricConnected = false;
public static boolean usbDetached = false;
public static boolean isOffline = false;
public static boolean usbAttached = false;
/**
 * Replaced on every failing isNetworkAvailable call, so only the latest dialog is held.
 */
public static AlertDialog alertDialog;
// order id of the current payment
public static String paymentOrderId = "";
public static String customerMobile = "", registeredDeviceId = "", selectedDocId = "";
public static String customerJduid = "";

public static ArrayList<String> recentNumbers = new ArrayList<String>();

// Finger points
public static int screenWidth = 1440;
public static int screenHeight = 2392;

// touch offsets
public static int offsetX = 0;
public static int offsetY = 0;

/**
 * Each field holds one shared mutable Point, so changing its x or y changes it for every reader.
 */
public static Point fingerPointOne = new Point(120, 1007);
public static Point fingerPointTwo = new Point(499, 500);
public static Point fingerPointThree = new Point(802, 446);
public static Point fingerPointFour = new Point(1057, 548);
public static Point fingerPointFive = new Point(1292, 805);
public static Point fingerPointSix = new Point(0, 0);
public static Point fingerPointSeven = new Point(0, 0);
public static Point fingerPointEight = new Point(0, 0);
public static Point fingerPointNine = new Point(0, 0);
public static Point fingerPointTen = new Point(0, 0);


public static boolean captureRequested = false;
public static boolean captureInProgress = false;
public static boolean captureDone = false;


/**
 * filenames
 */
public static String mobileNumberFile="mobilenumber_jdpay.txt";
/**
 * File names only; none of the methods in this class opens these files.
 */
public static String docIdFile="docid_jdpay.txt";
public static String tempIdFile="tempid_jdpay.txt";
public static String cityFile="city_jdpay.txt";
public static String tokenFile="token_jdpay.txt";
public static String pendingOrderFile = "order_id_pending.txt";
public static String registeredDeviceFile="device_id_registered.txt";


/*
 * offline mode
 */
public static boolean isOfflineMode = false;

public static int gender = 0;

/*
 * Bank information
 */
public static List<String> bankNames = new ArrayList<String>();
public static List<String> branchNames = new ArrayList<String>();
public static List<String> cityNames = new ArrayList<String>();

/*
 * other variables
 */
public static String selectedShopName = "";
public static String qrCode = "";
public static String transactionStatus = "";
public static boolean isFirstLaunch = false;
public static boolean isSkipped = false; 
public static boolean isEnabled = true;
public static String merchantLatitude = "";
public static String merchantLongitude = "";
public static String currentCity = "";
public static String tempId = "";
public static String mobileForOtp = "";
public static boolean isVerified = false;
public static boolean isFamilyMember = false;
public static boolean isMerchantSet = false;
public static String appVersion = "";
public static boolean isSelfPayment = false;
public static boolean isWhitelisted = false;
public static String lastScannedCode = "";
public static String lastBillNumber = "";
public static double amount = 0;
public static List<String> merchantMobileNumbers = new ArrayList<String>();

public static String employeeCode = "";
public static boolean isUpdateRequired = false;
public static boolean paymentRedirect = false;
public static String customerName = "", pickedContactNumber = "";

/**
 * scanned QR code, and the two values the page passes to pickContact
 */
public static String scannedQrCode = "", pickContactFieldId = "", pickContactDirection = "";

/*
 * urls
 */
public static String biopayApiBaseUrl = "https://transactions.examplecorp.example/biopay_api/biopay/";
/**
 * Ends in a slash, so callers append a path without a leading slash, as IfscLookupTask does with
 * its own copy of this prefix.
 */
public static String jdpayBaseUrl = "https://wap.examplecorp.example/jdpay/";



/*
 * Information for new vendor registration.
 */
public static HashMap<MerchantField, String> merchantDetails = new HashMap<MerchantField, String>();
/**
 * Keys are absent until setLocationDetails or resetLocationDetails runs, so getLocationDetail
 * returns null before then.
 */
public static HashMap<LocationField, String> locationDetails = new HashMap<LocationField, String>();
/**
 * Same rule for bank keys: null from getBankDetail until setBankDetails or resetBankDetails fills
 * all eight.
 */
public static HashMap<BankField, String> bankDetails = new HashMap<BankField, String>();


/*
 * debug helper
 */
public static boolean isDebugMode = false;

/*
 * connectivity receiver
 */
private static ConnectivityReceiver connectivityReceiver = null;

public static void setCurrentScreen(AppScreen appScreen) {
	currentScreen = appScreen;
}
public static void setRelation(Relation relation) {
	JdPayApplication.relation = relation;
}
public static void setBiometricDeviceReady(boolean state){
	biometricDeviceReady = state;
}
// checks internet connection
public static boolean isNetworkAvailable(Context context) {
	// Only entries whose type name is WIFI or MOBILE count; any other connected type is ignored,
	// and the method then returns false.
	ConnectivityManager connectivity = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo[] infoAvailableNetworks = connectivity
			.getAllNetworkInfo();
	// Returns true at the first entry that is both connected and available; the dialog below is
	// reached only when none qualifies.
	for (NetworkInfo i : infoAvailableNetworks) {
		//checking if internet connection is wifi or mobile network
		if (i.getTypeName().equalsIgnoreCase("WIFI")) {	
			//checking if wifi is connected
			if (i.isConnected()&& i.isAvailable())
				return true;
		} else if (i.getTypeName().equalsIgnoreCase("MOBILE")) {
			//checking if mobile network available
			if (i.isConnected() && i.isAvailable())
				return true;
		}
	}

	//no wifi or mobile entry is connected: show alert message; the back key closes the activity
	AlertDialog.Builder builder = new AlertDialog.Builder(
			context);
	builder.setTitle("JDPay");
	builder
			.setMessage("Please check if your mobile phone is connected to internet");
	// Not cancelable, so Back does not just close the dialog; BackKeyFinishListener finishes the
	// activity instead.
	builder.setCancelable(false);

	alertDialog= builder.create();

	// context must be an Activity: the listener casts it when Back is pressed, and showing an
	// AlertDialog needs an activity window.
	alertDialog.setOnKeyListener(new BackKeyFinishListener(context,alertDialog ));


	alertDialog.show();
	// false is returned at once; the dialog stays on screen until Back finishes the activity.
	return false;
}


/**
 * Overwrites all four user fields together; EnterOtpManuallyListener passes empty strings for an
 * unknown user's jduid and email.
 */
public static void setUserDetails(String jduid, String mobileNumber, String username, String email) {
	JdPayApplication.jduid = jduid;
	JdPayApplication.mobileNumber = mobileNumber;
	JdPayApplication.username = username;
	JdPayApplication.email = email;
}
// reads the json returned by the url
public static JSONObject fetchJson(String urlString) throws IOException,
		JSONException {
	// Blocking network call: openStream connects and reads on the calling thread, which is why the
	// tasks call it from doInBackground.
	URL url = new URL(urlString);
	InputStream in = url.openStream();
	try {
		// Decodes as UTF-8 whatever charset the response declares.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				in, Charset.forName("UTF-8")));
		String jsonText = readAll(reader);
		// Throws JSONException if the body is not a JSON object, e.g. a top-level array or an HTML
		// error page.
		return new JSONObject(jsonText);
	} finally {
		// Runs even when reading or parsing throws; closing the underlying stream also releases
		// the reader that wraps it.
		in.close();
	}
}
// String reading
private static String readAll(Reader rd) throws IOException {
	// Reads one char at a time until read returns -1 at end of stream; the BufferedReader serves
	// these reads from its buffer.
	StringBuilder sb = new StringBuilder();
	int cp;
	while ((cp = rd.read()) != -1) {
		sb.append((char) cp);
	}
	return sb.toString();
}
// getters & setters
public static void setBankDetails(String beneficiaryName,
		String accountNumber, String reEnterAccountNumber, String ifscCode,
		String bankName, String accountType, String city, String branch) {
	// Overwrites every BankField key, so bankDetails holds all eight entries afterwards; null
	// arguments are stored as null values, which HashMap allows.
	bankDetails.put(BankField.bank_beneficiary_name, beneficiaryName);
	bankDetails.put(BankField.bank_account_number, accountNumber);
	bankDetails.put(BankField.bank_reenter_account_number,
			reEnterAccountNumber);
	bankDetails.put(BankField.bank_ifsc_code, ifscCode);
	bankDetails.put(BankField.bank_name, bankName);
	bankDetails.put(BankField.bank_account_type, accountType);
	bankDetails.put(BankField.bank_city, city);
	bankDetails.put(BankField.bank_branch, branch);
}
// getters & setters
public static void setLocationDetails(String no, String buildingName,
		String streetName, String area, String landMark, String pinCode,
		String cityName, String stateName, String countryName) {
	// Overwrites all nine LocationField keys, the same way setBankDetails does for bank keys.
	locationDetails.put(LocationField.location_number_merchant, no);
	locationDetails.put(LocationField.location_building_name_merchant,
			buildingName);
	locationDetails.put(LocationField.location_street_merchant, streetName);
	locationDetails.put(LocationField.location_area_merchant, area);
	locationDetails.put(LocationField.location_landmark_merchant, landMark);
	locationDetails.put(LocationField.location_pincode_merchant, pinCode);
	locationDetails.put(LocationField.location_city_merchant, cityName);
	locationDetails.put(LocationField.location_state_merchant, stateName);
	locationDetails.put(LocationField.location_country_merchant,
			countryName);
}
// getters & setters
public static void setMerchantDetails(String companyName, String fName,
		String designation, String mobileNumber, String landLine,
		String emailEd) {
	// Overwrites all six MerchantField keys together.
	merchantDetails.put(MerchantField.comapny_name_merchant, companyName);
	merchantDetails.put(MerchantField.name_merchant, fName);
	merchantDetails.put(MerchantField.designation_merchant, designation);
	merchantDetails.put(MerchantField.mobilenumber_merchant, mobileNumber);
	merchantDetails.put(MerchantField.landline_merchant, landLine);
	merchantDetails.put(MerchantField.emailid_merchant, emailEd);
}
/**
 * Returns null for a key never put and "" after resetBankDetails; the merchant and location
 * getters below follow the same rule.
 */
public static String getBankDetail(BankField key) {
	return bankDetails.get(key);
}
public static String getMerchantDetail(MerchantField key) {
	return merchantDetails.get(key);
}
public static String getLocationDetail(LocationField key) {
	return locationDetails.get(key);
}
public static void setWhiteBackground(View view, Context context) {
	view.setBackgroundColor(Color.WHITE);
}
public static double getTotalAmount() {
	return totalAmount;
}
public static void setTotalAmount(double totalAmount) {
	JdPayApplication.totalAmount = totalAmount;
}
public static void setBillNumber(String billNumber) {
	JdPayApplication.billNumber = billNumber;
}
public static void setTipAmount(double tipAmount) {
	JdPayApplication.tipAmount = tipAmount;
}
public static void setDisplayName(String displayName) {
	JdPayApplication.displayName = displayName;
}
public static void setPaxMobile(String paxMobile) {
	JdPayApplication.paxMobile = paxMobile;
}
public static void setPaxEmail(String paxEmail) {
	JdPayApplication.paxEmail = paxEmail;
}
public static void setMerchantDocId(String docId) {
	merchantDocId = docId;
}
public static void setMerchantCompanyName(String companyName) {
	merchantCompanyName = companyName;
}
public static void setPaymentOrderId(String id) {
	paymentOrderId = id;
}
public static AppScreen getCurrentScreen() {
	return currentScreen;
}
public static Relation getRelation() {
	return relation;
}
public static String getDisplayName() {
	return displayName;
}
public static String getJduid() {
	return jduid;
}
public static String getMobileNumber() {
	return mobileNumber;
}
public static String getUsername() {
	return username;
}
public static String getEmail() {
	return email;
}

public static String getPaxEmail() {
	return paxEmail;
}
public static String getPaxMobile() {
	return paxMobile;
}
public static double getTipAmount() {
	return tipAmount;
}
public static String getBillNumber() {
	return billNumber;
}
public static String getMerchantDocId() {
	return merchantDocId;
}
public static String getMerchantCompanyName() {
	return merchantCompanyName;
}
public static String getReferralId() {
	return referralId;
}
public static String getPaymentOrderId() {
	return paymentOrderId;
}


//reset

public static void resetLocationDetails(){
	// Writes empty strings instead of removing keys, so getLocationDetail returns "" afterwards,
	// not null.
	locationDetails.put(LocationField.location_number_merchant, "");
	locationDetails.put(LocationField.location_building_name_merchant,"");
	locationDetails.put(LocationField.location_street_merchant, "");
	locationDetails.put(LocationField.location_area_merchant, "");
	locationDetails.put(LocationField.location_landmark_merchant, "");
	locationDetails.put(LocationField.location_pincode_merchant, "");
	locationDetails.put(LocationField.location_city_merchant, "");
	locationDetails.put(LocationField.location_state_merchant, "");
	locationDetails.put(LocationField.location_country_merchant,"");
}
public static void resetBankDetails(){
	
	// Same as resetLocationDetails: every bank key stays present with an empty string.
	bankDetails.put(BankField.bank_beneficiary_name, "");
	bankDetails.put(BankField.bank_account_number, "");
	bankDetails.put(BankField.bank_reenter_account_number,"");
	bankDetails.put(BankField.bank_ifsc_code, "");
	bankDetails.put(BankField.bank_name, "");
	bankDetails.put(BankField.bank_account_type, "");
	bankDetails.put(BankField.bank_city,"");
	bankDetails.put(BankField.bank_branch, "");
}
}
