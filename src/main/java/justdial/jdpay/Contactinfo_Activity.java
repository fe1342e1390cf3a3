/*
 * Collects a merchant's contact details and decides where the Next button leads:
 * Location_info_Activity, BankInfo_Activity or an OTP dialog. onCreate wires the views and
 * listeners, prefills the form through JdPayApplication.setMerchantDetails and
 * fillFieldsFromMerchant, and starts CityFetchTask when loadSavedData finds no saved city.
 * fetchLocation checks providers and permissions, then requestLocationFromProviders geocodes a
 * last-known fix into city, which saveToFile persists for later loadSavedData calls. The length of
 * city serves as the "location known" test in fetchLocation, onPause and onResume. onClick depends
 * on matchState, companyPicked and registeredMobiles, none of which this class's own methods
 * assign.
 */
package justdial.jdpay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class Contactinfo_Activity extends Activity implements LocationListener,OnClickListener{

	MerchantField merchantData;

	EditText companyNameEdit;
	EditText nameEdit;
	EditText designationEdit;
	AutoCompleteTextView mobileEdit;
	EditText landlineEdit;
	EditText emailEdit;

	ArrayAdapter<String> suggestionAdapter;
	ArrayAdapter<String> companyListAdapter;
	List<String> suggestionList;
	List<String> companyNames;
	List<String> companyIds;
	/**
	 * Read only by onClick to pick a Next-button branch; nothing here assigns it, so while it
	 * stays null none of the match branches run.
	 */
	public MatchStatus matchState;
	List<String> resultNames = new ArrayList<String>();

	protected LocationManager locationManager;

	ListView companyListView;
	Button nextButton;

	IntentFilter usbFilter;
	Context appContext;

	String selectedDocId = "";
	/**
	 * When true, onClick skips the direct-registration branch and relies on matchState instead.
	 */
	boolean companyPicked = false;
	int pickedCompanyLength = 0;
	Timer searchTimer = null;

	boolean gpsEnabled = false;
	boolean networkEnabled = false;

	/**
	 * Last-known fix filled by requestLocationFromProviders; fetchLocation returns it, and it may
	 * still be null.
	 */
	Location lastLocation;
	List<String> resultIds = new ArrayList<String>();
	double latitude; 
	double longitude;
	String pickedCompany = "";
	String companyName = "";
	/**
	 * Locality from the geocoder. A length over 2 counts as a known city in fetchLocation and
	 * onPause, and a length under 2 lets onResume retry.
	 */
	String city = "";
	String state = "";
	Boolean companyListDismissed = false;
	ProgressDialog progressDialog;
	public Boolean detailsLoaded = false;
	/**
	 * Set by onResume just before it calls fetchLocation, and cleared on every onPause.
	 */
	public boolean locationPending = false;
	/**
	 * onResume checks and clears it; no method in this class sets it to true.
	 */
	public boolean locationRequested = false;
	Boolean fileExists = false;

	public boolean noRegisteredNumber = false;
	/**
	 * onClick matches the entered mobile against these with String.contains, so any entered value
	 * that contains a registered number counts as that number.
	 */
	public List<String> registeredMobiles = new ArrayList<String>();
	public String enteredMobile = "";
	public String contactPerson = "";
	public String email = "";
	public String landline = "";
	public String dataCity = "";
	public String locationState = "";
	public String country = "";
	public String buildingName = "";
	public String street = "";
	public String area = "";
	public String landmark = "";
	public String pincode = "";
	public String typeFlag = "";

	/**
	 * Static, so its value is shared by every instance and outlives this screen; when true, a
	 * direct registration also calls resetLocationDetails.
	 */
	public static boolean autoSubmitEnabled = true;
	/**
	 * Both watchers are created during construction and hold a reference to this activity.
	 */
	private final TextWatcher mobileWatcher = new MobileTextWatcher(this);
	private final TextWatcher companyWatcher = new CompanySearchTextWatcher(this);


	/**
	 * Registered in onCreate for USB attach and detach and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	BroadcastReceiver usbReceiver=new ContactUsbReceiver(this);

	public long typeFlagBits=0;


	/**
	 * This method loads the data which the user has previously saved.
	 *
	 * @return a boolean field that determines whether the data is stored locally or not	
	 */

	private boolean loadSavedData(){
		// Reads the saved city file and joins its lines with no separator, so "Pune\n" becomes
		// "Pune". The result is stored in JdPayApplication.currentCity. Returns true only when the file
		// was opened and fully read; a missing or unreadable file gives false.
		try {
			InputStream inputStream = openFileInput(JdPayApplication.cityFile);

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder outputStringBuilder = new StringBuilder();
				String receiveString = "";
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					outputStringBuilder.append(receiveString);
				}

				inputStream.close();
				JdPayApplication.currentCity = outputStringBuilder.toString();
				fileExists=true;
			}
		}
		catch (FileNotFoundException e) {
			fileExists=false;
		} catch (IOException e) {
			fileExists=false;
		} 
		// The same value is left in the fileExists field, which onCreate and onResume then
		// overwrite with this return.
		return fileExists;
	}

	/**
	 * This method obtains the location of the device.
	 * 
	 * @return  Location of the device   
	 */
	
	@TargetApi(23)
	public Location fetchLocation(){

		try 
		{
			locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

			// getting GPS status
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// With both providers off, a known city (more than 2 characters) returns null without
			// a prompt; otherwise a dialog offers the location settings, and lastLocation is
			// returned unchanged.
			if (!gpsEnabled && !networkEnabled) 
			{
				// no network provider is enabled 
				if(city.length()>2)
				{
					return null;
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Your GPS seems to be disabled, please enable it?")
					.setCancelable(false)
					.setPositiveButton("Yes", new LocationSettingsClickListener(this))
					.setNegativeButton("No", new CancelClickListener(this));
					AlertDialog alert = builder.create();
					alert.show();

				}

			} 
			else 
			{
				if (locationManager != null) {

					// Both permissions are requested, with request code 2, only when neither is
					// granted. onRequestPermissionsResult continues with
					// requestLocationFromProviders on a grant, so this call returns the old
					// lastLocation.
					if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) 
					{
						ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
					}
					else
					{
						// GPS needs the fine permission; with coarse alone the network provider is used
						if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED)
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0, this);
						// Fills lastLocation synchronously from last-known fixes, so the return
						// below can use it; updates delivered later reach the empty
						// onLocationChanged.
						requestLocationFromProviders();
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure here, such as a SecurityException from the location calls, is only
			// logged, and the current lastLocation is returned.
			ex.printStackTrace();
		}
		return lastLocation;

	}

	/**
	 * String.split drops trailing empty strings, so "a,,b," gives [a, , b]; Arrays.asList returns
	 * a fixed-size list, so add and remove on the result throw.
	 */
	public List<String> splitCommaList(String commaList){

		return Arrays.asList(commaList.split(","));
	}

	/**
	 * Replaces the app-private file with content, encoded in the platform default charset. An
	 * existing file is deleted and recreated, then openFileOutput in MODE_PRIVATE writes from the
	 * start. Errors are only printed, never reported to the caller; example: saveToFile(cityFile,
	 * "Pune") lets loadSavedData read back "Pune".
	 */
	public void saveToFile(String name,String content)
	{
		File file = new File(this.getFilesDir(), name);
		if (!file.exists()) 
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileOutputStream outputStream = openFileOutput(name, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Tries the network provider first. GPS is queried for a last-known fix only when the network
	 * gave none and the fine permission is granted. Each hit stores the coordinates as strings in
	 * JdPayApplication, then saves the geocoded city to cityFile for loadSavedData to read back.
	 */
	public void requestLocationFromProviders()
	{
		if (networkEnabled) 
		{
			// The 60000 ms or 10 m updates keep the provider active, but onLocationChanged is
			// empty, so only the last-known fix read next changes any field.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,60000, 10, this);
			Log.d("Network", "Network");
			if (locationManager != null) 
			{
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastLocation != null) 
				{
					latitude = lastLocation.getLatitude();
					longitude = lastLocation.getLongitude();
					JdPayApplication.merchantLatitude=String.valueOf(latitude);
					JdPayApplication.merchantLongitude=String.valueOf(longitude);
					Geocoder gcd = new Geocoder(getBaseContext(),
							Locale.getDefault());
					List<Address> addresses;
					try {
						addresses = gcd.getFromLocation(latitude,
								longitude, 1);

						// Only the first geocoder result is used, and only when it has a locality;
						// state is recorded on this network path alone.
						if (addresses.size() > 0 && addresses.get(0).getLocality() != null) 
						{
							System.out.println(addresses.get(0)
									.getLocality());

							city = addresses.get(0)
									.getLocality().toString();
							state=addresses.get(0).getAdminArea();
							JdPayApplication.currentCity=city;
							// Persisted so that the next loadSavedData in onCreate or onResume
							// finds a city and CityFetchTask is not started.
							saveToFile(JdPayApplication.cityFile, city);
							Toast.makeText(getApplicationContext(),JdPayApplication.currentCity, Toast.LENGTH_SHORT).show();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Runs after the network block; when the network already gave a fix, lastLocation is
		// non-null and GPS only gets the 0 ms, 0 m update request.
		if (gpsEnabled && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED) 
		{
			if (locationManager != null) 
			{
				if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0, this);

				}
			}
			if(lastLocation==null)
			{
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						60000, 10, this);

				Log.d("GPS Enabled", "GPS Enabled");
				if (locationManager != null) 
				{
					lastLocation = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);

					if (lastLocation != null) 
					{
						latitude = lastLocation.getLatitude();
						longitude = lastLocation.getLongitude();
						JdPayApplication.merchantLatitude=String.valueOf(latitude);
						JdPayApplication.merchantLongitude=String.valueOf(longitude);
						Geocoder gcd = new Geocoder(getBaseContext(),
								Locale.getDefault());

						List<Address> addresses;
						try {
							addresses = gcd.getFromLocation(latitude,
									longitude, 1);
							if (addresses.size() > 0 && addresses.get(0).getLocality() != null) 
							{
								System.out.println(addresses.get(0)
										.getLocality());

								city = addresses.get(0)
										.getLocality().toString();
								JdPayApplication.currentCity=city;
								saveToFile(JdPayApplication.cityFile, city);
								Toast.makeText(getApplicationContext(),JdPayApplication.currentCity, Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

	}

	/**
	 * Uses the focused view's window token; with nothing focused there is nothing to hide.
	 */
	public void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Copies the six stored merchant fields into the form. Call it after
	 * JdPayApplication.setMerchantDetails so the form shows the new values.
	 */
	public void fillFieldsFromMerchant(){

		companyNameEdit.setText(JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
		nameEdit.setText(JdPayApplication.getMerchantDetail(MerchantField.name_merchant));
		designationEdit.setText(JdPayApplication.getMerchantDetail(MerchantField.designation_merchant));
		mobileEdit.setText(JdPayApplication.getMerchantDetail(MerchantField.mobilenumber_merchant));
		landlineEdit.setText(JdPayApplication.getMerchantDetail(MerchantField.landline_merchant));
		emailEdit.setText(JdPayApplication.getMerchantDetail(MerchantField.emailid_merchant));
	}

	public void onBackPressed()
	{
		// A non-empty resultNames means the company list is showing. In that case back only
		// clears the list and hides it instead of leaving the screen.
		if(resultNames.size()==0)
		{
			try{
				// Asks for GPS to be turned off. The platform can refuse with SecurityException,
				// so both paths open User_Merchant_Select_Activity. super.onBackPressed is not
				// called, so this screen is not finished here.
				Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
				intent.putExtra("enabled", false);
				sendBroadcast(intent);
				Intent go_back = new Intent(Contactinfo_Activity.this, User_Merchant_Select_Activity.class);	
				startActivity(go_back);

			}
			catch(SecurityException e)
			{
				Intent go_back = new Intent(Contactinfo_Activity.this, User_Merchant_Select_Activity.class);	
				startActivity(go_back);

			}


		}
		else
		{
			// Emptying resultNames makes the next back press leave the screen; companyNames, which
			// backs the list adapter, is not changed.
			resultNames = new ArrayList<String>();
			companyListView.setVisibility(View.GONE);
		}
	}

	public void onClick(View src) {
		if(src==nextButton)
		{

			// Every branch needs a mobile text of exactly 10 characters and a company name of at
			// least 4; otherwise only the toast is shown. If companyPicked is true and matchState
			// fits no branch below, the click does nothing.
			if((mobileEdit.getText().toString().length()>=10&&mobileEdit.getText().toString().length()<=10)&&companyNameEdit.getText().toString().length()>3)
			{
				// The name must also be longer than 2 characters, and companyPicked must be false.
				// Otherwise the matchState branches below decide the next step.
				if(!companyPicked&&((mobileEdit.getText().toString().length()==10&&companyNameEdit.getText().toString().length()>3)&&nameEdit.getText().toString().length()>2))
				{

					JdPayApplication.isEnabled = false;
					JdPayApplication.isSkipped = false;
					// An entered number containing getMobileNumber's value stores the form and
					// opens Location_info_Activity; any other number gets an OTP dialog whose OK
					// goes to ConfirmClickListener.
					if(mobileEdit.getText().toString().contains(JdPayApplication.getMobileNumber())){
						// Argument order is company, name, designation, mobile, landline, email,
						// the same order fillFieldsFromMerchant reads back.
						JdPayApplication.setMerchantDetails(companyNameEdit.getText().toString(), nameEdit.getText().toString(), designationEdit.getText().toString(), mobileEdit.getText().toString(), landlineEdit.getText().toString(), emailEdit.getText().toString());

						if(autoSubmitEnabled)
						{

							JdPayApplication.resetLocationDetails();

						}
						Intent go_location = new Intent(Contactinfo_Activity.this, Location_info_Activity.class);	
						startActivity(go_location);

					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Contactinfo_Activity.this);
						builder.setMessage( "Please enter the otp sent to "+mobileEdit.getText().toString() );
						builder.setTitle("JDPay");
						builder.setPositiveButton("OK", new ConfirmClickListener(this));
						builder.setCancelable( false );
						builder.create().show();

					}
				}
				else if(matchState==MatchStatus.matched)
				{
					// Stores the companyName field, not the edit text. Every registered number is
					// checked, and matchyes records whether at least one was contained in the
					// entered number.
					int matchyes=0;
					String enteredM=mobileEdit.getText().toString();
					for(int i=0;i<registeredMobiles.size();i++)
					{
						if(enteredM.contains(registeredMobiles.get(i)))
						{
							JdPayApplication.isEnabled = true;
							JdPayApplication.setMerchantDetails(companyName, nameEdit.getText().toString(), designationEdit.getText().toString(), mobileEdit.getText().toString(), landlineEdit.getText().toString(), emailEdit.getText().toString());

							Intent go_bank = new Intent(Contactinfo_Activity.this, BankInfo_Activity.class);	
							startActivity(go_bank);
							matchyes=1;
						}
					}
					if(matchyes==0)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Contactinfo_Activity.this);
						builder.setMessage( "Mobile number entered is not registered with your company. Please enter a registered mobile number." );
						builder.setTitle("JDPay");
						builder.setPositiveButton("OK", new EmptyClickListener(this));
						builder.setCancelable( false );
						builder.create().show();
					}
				}
				else if(matchState==MatchStatus.single_not_matched)
				{
					JdPayApplication.isEnabled = true;
					// only the last two digits of the registered number are shown
					String arr[] = registeredMobiles.get(0).split("");
					// Example: "9876543210" splits into single characters, so arr[i-2] and
					// arr[i-1] are "1" and "0" and the message shows ********10.
					int i = arr.length;
					AlertDialog.Builder builder = new AlertDialog.Builder(Contactinfo_Activity.this);
					builder.setMessage( "Please enter the otp sent to ********"+arr[i-2]+arr[i-1]+"which is registered with us" );
					builder.setTitle("JDPay");
					builder.setPositiveButton("OK", new RegisteredNumberOtpListener(this));
					builder.setCancelable( false );
					builder.create().show();
				}
				else if(matchState==MatchStatus.multiple_not_mathced)
				{
					// Here the masked digits come from the entered number, not the registered one,
					// and a dialog is built for each registered number it contains.
					JdPayApplication.isEnabled = true;
					boolean found=false;
					enteredMobile=mobileEdit.getText().toString();

					for(int i=0;i<registeredMobiles.size();i++)
					{
						if(enteredMobile.contains(registeredMobiles.get(i))){
							found=true;
							String arr[] = enteredMobile.split("");
							int m = arr.length;
							AlertDialog.Builder builder = new AlertDialog.Builder(Contactinfo_Activity.this);
							builder.setMessage( "Please enter the otp sent to ********"+arr[m-2]+arr[m-1]+"which is registered with us" );
							builder.setTitle("JDPay");
							builder.setPositiveButton("OK", new EnteredNumberOtpListener(this));
							builder.setCancelable( false );
							builder.create().show();
						}
					}
					if(!found)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Contactinfo_Activity.this);
						builder.setMessage( "Mobile number entered is not registered with your company. Please enter a registered mobile number." );
						builder.setTitle("JDPay");
						builder.setPositiveButton("OK", new NoOpClickListener(this));
						builder.setCancelable( false );
						builder.create().show();
					}


				}

			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please enter valid information", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@TargetApi(23)
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactinfo);
		appContext = getApplicationContext();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
		JdPayApplication.setWhiteBackground(findViewById(R.id.activity_contactinfo_layout), this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// When no saved city exists, the city is fetched by CityFetchTask.
		fileExists=loadSavedData();
		if(!fileExists)
		{
			new CityFetchTask(this,this).execute();
		}

		companyNameEdit= (EditText) findViewById(R.id.company_name_edittext);
		nameEdit = (EditText)findViewById(R.id.your_name_edittext);
		designationEdit = (EditText)findViewById(R.id.designation_edittext);
		mobileEdit = (AutoCompleteTextView)findViewById(R.id.mobilenumber_contact_edittext);
		suggestionList = new ArrayList<String>();
		suggestionAdapter = new ListBackgroundAdapter(this, this, android.R.layout.simple_list_item_1, suggestionList);

		this.companyNameEdit.setOnKeyListener(new EnterKeyListener(this));
		companyNameEdit.setOnEditorActionListener(new EditorActionListener(this));

		this.mobileEdit.setAdapter(suggestionAdapter);
		mobileEdit.setThreshold(1);
		mobileEdit.addTextChangedListener(mobileWatcher);
		mobileEdit.setOnItemClickListener(new ResultItemClickListener(this));
		landlineEdit = (EditText)findViewById(R.id.landline_edittext);
		emailEdit = (EditText)findViewById(R.id.email_contact_edittext);

		// The same view is cast to CustomEditText on the next line to attach DismissHandler, so
		// the layout must declare company_name_edittext as a CustomEditText or that cast throws.
		companyListView = (ListView)findViewById(R.id.company_listView);
		((CustomEditText)findViewById(R.id.company_name_edittext)).setOnBackButtonListener(new DismissHandler(this));
		companyNameEdit.addTextChangedListener(companyWatcher);
		companyNames = new ArrayList<String>();
		companyIds = new ArrayList<String>();
		// The company list adapter is backed by companyNames, so it shows whatever that list
		// holds.
		companyListAdapter = new ContactListAdapter(this,this, android.R.layout.simple_list_item_1, companyNames);
		companyListView.setOnTouchListener(new ScrollTouchListener(this));
		companyListView.setAdapter(companyListAdapter);
		companyListView.setOnItemClickListener(new SuggestionClickListener( this));

		nextButton = (Button)findViewById(R.id.next_contact_button);
		nextButton.setOnClickListener(this);
		nextButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected)); 

		usbFilter = new IntentFilter();
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(usbReceiver, usbFilter);

		// Outside the employee new-vendor registration screen, the form is prefilled with
		// getUsername and getMobileNumber. Inside it, the mobile slot gets getMerchantDocId and
		// every other field is blank. Both paths store to JdPayApplication first and then copy the
		// values into the views.
		if((JdPayApplication.currentScreen!=AppScreen.Employee_new_vendor_registration))
		{
			JdPayApplication.setMerchantDetails("", JdPayApplication.getUsername(), "", JdPayApplication.getMobileNumber(),"", "");
			fillFieldsFromMerchant();
		}
		else 
		{
			if((JdPayApplication.currentScreen==AppScreen.Employee_new_vendor_registration))
			{
				JdPayApplication.setMerchantDetails("", "", "", JdPayApplication.getMerchantDocId(),"", "");
				fillFieldsFromMerchant();
			}
			
		}
		
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(usbReceiver);
		// Location updates were requested with this screen as the listener
		if(locationManager!=null)
			locationManager.removeUpdates(this);
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Empty, so requested updates change nothing; only the last-known fixes read in
	 * requestLocationFromProviders update the fields.
	 */
	public void	onLocationChanged(Location location){}
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch(item.getItemId())
		{
		case R.id.item1 :
			// An empty appVersion falls back to the installed package's versionName, and if that
			// lookup fails nothing is shown.
			if(JdPayApplication.appVersion.length()<1){
				PackageInfo pInfo;
				PackageManager pm = appContext.getPackageManager();
				try 
				{
					pInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
					Toast.makeText(this, pInfo.versionName, Toast.LENGTH_SHORT).show();

				} 
				catch (NameNotFoundException e) {
				}
			}
			else
			{
				Toast.makeText(this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
		}
		// Returns true for every item, marking it handled even when no case matches.
		return true;
	}

	public void 	onPause()
	{
		super.onPause();
		// Once a city is known, a GPS-off broadcast is attempted; a SecurityException is ignored.
		if(city.length()>2)
		{
			try{
				Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
				intent.putExtra("enabled", false);
				this.sendBroadcast(intent);
			}
			catch(SecurityException e)
			{

			}
		}
		locationPending=false;

	}
	public void onProviderDisabled(String provider) {
	}
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) 
		{
		// Matches request code 2 from fetchLocation; the case falls through to default, which only
		// breaks.
		case 2:
		{
			// grantResults is empty when the request was interrupted, which is treated as a
			// denial. The last result is the coarse permission's, granted with precise or approximate
			// location alike.
			if(grantResults.length>0 && grantResults[grantResults.length-1]==PackageManager.PERMISSION_GRANTED)
			{
				requestLocationFromProviders();
			}
			else
			{
				Toast.makeText(getBaseContext(), "You cannot search your company without enabling location.", Toast.LENGTH_LONG).show();
			}
		}


		default:
			break;
		}


	}

	@Override
	public void onResume() 
	{
		// Re-reads the saved city on every resume, so a city saved while paused reaches
		// JdPayApplication.currentCity; the city field itself is not changed here.
		fileExists=loadSavedData();
		super.onResume();
		// The flag is cleared before fetchLocation, so each request leads to one retry.
		if(locationRequested&&city.length()<2)
		{
			locationPending=true;
			locationRequested=false;
			fetchLocation();
		}

		hideKeyboard();
		companyNameEdit.requestFocus();
	}



	public void onStatusChanged(String provider, int status, Bundle extras){};


}
