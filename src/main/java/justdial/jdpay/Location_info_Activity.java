/*
 * Collects the merchant's address and shows city and pincode suggestion lists under their fields.
 * The Next button validates the entries before starting CityValidateTask. The text watchers, touch
 * listeners and item listeners for both suggestion lists receive this activity, so they can reach
 * its fields, flags and lists. A USB attach/detach receiver lives from onCreate to onDestroy. When
 * JdPayApplication.isEnabled is true, every field is filled from the store and locked, and
 * pressing Next stops after the checks.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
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
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Address form for the merchant. onCreate clears the stored location, onResume refills the fields
 * from JdPayApplication, and onPause writes them back.
 */
public class Location_info_Activity extends Activity implements OnClickListener
{
	EditText buildingField;
	EditText streetField;
	EditText areaField;
	EditText landmarkField;
	EditText pincodeField;
	EditText cityField;
	EditText stateField;
	EditText countryField;
	Button nextButton;
	Context context;
	public ArrayAdapter<String> cityAdapter;
	List<String> citySuggestions;
	List<String> stateSuggestions;
	ListView cityList;
	LocationField locationStrings;
	MerchantField companyStrings;
	TextView companyNameView;
	ImageView editLocationImage;
	int selectedCityLength = 0;
	int selectedFilterLength = 0;
	/**
	 * These flags and the lengths above are not changed by any method in this class; the listeners
	 * built in onCreate receive this activity.
	 */
	boolean citySelected = false;
	boolean filterSelected = false;
	boolean skipTextChange = false;
	/**
	 * Written in onClick from the city field just before CityValidateTask starts.
	 */
	public String selectedCity = "";
	BroadcastReceiver usbReceiver = new LocationUsbReceiver(this);
	IntentFilter intentFilter;
	ProgressDialog progressDialog;
	List<String> cityNames = new ArrayList<String>();
	List<String> stateNames = new ArrayList<String>();
	boolean skipCityList = false;
	public ArrayAdapter<String> pincodeAdapter;
	List<String> pincodeItems;
	ListView pincodeList;
	List<String> pendingPincodes = new ArrayList<String>();
	List<String> validPincodes = new ArrayList<String>();
	
	
	  
	private void setupAdapter(ArrayAdapter<String> adapter)
	    {
	        // no per-item setup is done
	    }
	/**
	 * Hides the soft keyboard using the focused view's window token. When no view has focus there
	 * is no token, so nothing happens.
	 */
	public void hideKeyboard(){

        if(getCurrentFocus() != null){((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    }
	
	
	/**
	 * Tests each stored entry with String.matches, using the typed pincode as the regular
	 * expression, and returns true if any entry matches it in full. For example, validPincodes
	 * ["400001","400002"] with "400002" gives true. An empty list gives false for any input.
	 */
	public boolean isValidPincode(String pincode)
	{
		boolean isValid = false;
		for(int i = 0;i < validPincodes.size();i++)
		{
			if(validPincodes.get(i).matches(pincode))
			{
				isValid = true;
			}
		}
		
		return isValid;
	}
	

	
	/**
	 * Every field except country is loaded from JdPayApplication's location details. Country is
	 * always set to "India" regardless of what was stored.
	 */
	public void fillLocationFields()
	{
		
		// Raised before the setText calls below, because setText on the city and pincode fields
		// fires the text watchers attached in onCreate just as typing would.
		skipTextChange = true;
		
			
			buildingField.setText(JdPayApplication.getLocationDetail(LocationField.location_building_name_merchant));
			streetField.setText(JdPayApplication.getLocationDetail(LocationField.location_street_merchant));
			areaField.setText(JdPayApplication.getLocationDetail(LocationField.location_area_merchant));
			landmarkField.setText(JdPayApplication.getLocationDetail(LocationField.location_landmark_merchant));
			pincodeField.setText(JdPayApplication.getLocationDetail(LocationField.location_pincode_merchant));
			cityField.setText(JdPayApplication.getLocationDetail(LocationField.location_city_merchant));
			stateField.setText(JdPayApplication.getLocationDetail(LocationField.location_state_merchant));
			countryField.setText("India");
		
	}

	@Override
    public void onBackPressed() 
    {
		// super.onBackPressed is not called, so the back key opens the contact info screen instead
		// of closing this one.
		Intent intent = new Intent(Location_info_Activity.this,Contactinfo_Activity.class);
		Location_info_Activity.this.startActivity(intent);
			
    }
	
	@Override
	public void onClick(View clickedView)
	{
		if(clickedView == nextButton)
		{
			// The checks run in order: any blank required field, then a pincode shorter than six
			// characters (for example "56001", with five), then the list check. Landmark is the
			// only field not tested here, so it may be left blank.
			if(buildingField.getText().toString().length() == 0||streetField.getText().toString().length() == 0||areaField.getText().toString().length() == 0||
					pincodeField.getText().toString().length() == 0||cityField.getText().toString().length() == 0||stateField.getText().toString().length() == 0||
					countryField.getText().toString().length() == 0)
			{
				Toast.makeText(getApplicationContext(),"Enter all fields",Toast.LENGTH_SHORT).show();
			}
			else if(pincodeField.getText().toString().length() < 6 )
			{
				Toast.makeText(getApplicationContext(),"Enter valid pin code",Toast.LENGTH_SHORT).show();
			}
			
			
			else if(!JdPayApplication.isEnabled)
			{
				// Reached only when isEnabled is false. With isEnabled true, a press that passes
				// the checks above does nothing more.
				if(!isValidPincode(pincodeField.getText().toString()))
				{
					Toast.makeText(getApplicationContext(),"Enter valid pin code",Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Stored before the task starts so that the task, which receives this activity,
				// can read the city typed at press time.
				selectedCity = cityField.getText().toString();
		
                CityValidateTask validate = new CityValidateTask(this, this);
		         validate.execute();
			}
		}
		
		// The edit image leads to the contact info screen, the same target as the back key.
		if(clickedView == editLocationImage)
		{
			Intent intent = new Intent(Location_info_Activity.this,Contactinfo_Activity.class);
			Location_info_Activity.this.startActivity(intent);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Runs on every pause, including when another screen is opened, so whatever is in the
		// fields, country included, is written to the store that onResume reads back.
		JdPayApplication.setLocationDetails("",buildingField.getText().toString(),streetField.getText().toString(),areaField.getText().toString(),landmarkField.getText().toString(),
				pincodeField.getText().toString(),cityField.getText().toString(),stateField.getText().toString(),countryField.getText().toString());
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
    	super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.item1:

            	// An empty appVersion falls back to the installed package's versionName. If the
            	// package lookup fails, the exception is caught and no toast appears.
            	if(JdPayApplication.appVersion.length() < 1)
            	{
            		PackageManager manager = context.getPackageManager();
                    PackageInfo info;
					try {
						info = manager.getPackageInfo(
								context.getPackageName(), 0);
						Toast.makeText(Location_info_Activity.this,
								info.versionName, Toast.LENGTH_SHORT).show();
					} catch (NameNotFoundException e) {
						
					}
            	}
            	else
            	{
            		Toast.makeText(Location_info_Activity.this,
							JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
            		
            	}
            	
            	
            	break;

            default:
                break;
        }



        // Reports every item as handled, including ones the switch does not match.
        return true;


    }
    
    

	/**
	 * fillLocationFields runs before super.onResume and again when isEnabled. Any text typed
	 * before a pause is therefore replaced by the stored values on every resume.
	 */
	@Override
	public void onResume()
	{
		
		fillLocationFields();
		
		super.onResume();
		if(JdPayApplication.isEnabled)
		{
			fillLocationFields();
			buildingField.setEnabled(false);
			streetField.setEnabled(false);
			areaField.setEnabled(false);
			landmarkField.setEnabled(false);
			cityField.setEnabled(false);
			stateField.setEnabled(false);
			countryField.setEnabled(false);
			pincodeField.setEnabled(false);
		}
		
		// State and country stay read-only in every case, even when isEnabled is false.
		stateField.setEnabled(false);
		countryField.setEnabled(false);

		// The company name is reread on each resume, so a change to the stored merchant detail
		// shows when the user returns.
		companyNameView = (TextView)findViewById(R.id.companyName_loc_tv);
		companyNameView.setText(JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
		hideKeyboard();
		
		buildingField.requestFocus();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_info);
		

		context = getApplicationContext();
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));

		View viewToLoad = findViewById(R.id.activity_location_info_layout);
		JdPayApplication.setWhiteBackground(viewToLoad,this);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Contactinfo_Activity.autoSubmitEnabled = false;
		
		buildingField = (EditText)findViewById(R.id.bldg_blk_edittext);
		streetField = (EditText)findViewById(R.id.street_road_edittext);
		areaField = (EditText)findViewById(R.id.area_sector_edittext);
		landmarkField = (EditText)findViewById(R.id.landmark_edittext);
		pincodeField = (EditText)findViewById(R.id.pincode_edittext);
		cityField = (EditText)findViewById(R.id.city_edittext);
		stateField = (EditText)findViewById(R.id.State_edittext);
		countryField = (EditText)findViewById(R.id.country_edittext);
		
 		
 		// Comes before the isEnabled block below, so the fillLocationFields call there reads the
 		// values just stored here.
 		JdPayApplication.setLocationDetails("", "","","", "","","", "", "");
 		
 		nextButton = (Button)findViewById(R.id.next_location_button);
 		nextButton.setOnClickListener(this);
 		nextButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));
 		
 		companyNameView = (TextView)findViewById(R.id.companyName_loc_tv);
 		editLocationImage = (ImageView)findViewById(R.id.edit_Loc_imageView);
 		editLocationImage.setOnClickListener(this);
 		
 		
 		citySuggestions = new ArrayList<String>();
 		stateSuggestions = new ArrayList<String>();

 		cityList = (ListView)findViewById(R.id.city_listView);

		// City suggestions: the adapter is built over citySuggestions, and the watcher on
		// cityField along with the touch and item listeners on cityList are all given this
		// activity.
		cityAdapter = new LocationArrayAdapter(this,this,android.R.layout.simple_list_item_1, citySuggestions);
		cityField.addTextChangedListener(new LocationSearchTextWatcher(this));
		
		cityList.setOnTouchListener(new LocationTouchListener(this));

		cityList.setOnItemClickListener( new LocationItemClickListener(this));
		
		this.setupAdapter(cityAdapter);

		cityList.setAdapter(cityAdapter);
    		
		
		// Pincode suggestions use the same wiring, with pincodeItems and the filter listener
		// classes.
		pincodeItems = new ArrayList<String>();
 		pincodeList = (ListView)findViewById(R.id.pincode_listView);

 		pincodeAdapter = new LocationSuggestionAdapter(this,this,android.R.layout.simple_list_item_1, pincodeItems);
		pincodeField.addTextChangedListener(new LocationFilterTextWatcher(this));
		
		pincodeList.setOnTouchListener(new LocationFilterTouchListener(this));

		pincodeList.setOnItemClickListener( new LocationFilterItemClickListener(this));
		
		this.setupAdapter(pincodeAdapter);

		pincodeList.setAdapter(pincodeAdapter);
 		
 		
 		// When isEnabled is true, every field is filled and disabled here, and onResume repeats
 		// this block on each return.
 		if(JdPayApplication.isEnabled)
 		{
 			fillLocationFields();
 			buildingField.setEnabled(false);
			streetField.setEnabled(false);
			areaField.setEnabled(false);
			landmarkField.setEnabled(false);
			cityField.setEnabled(false);
			stateField.setEnabled(false);
			countryField.setEnabled(false);
			pincodeField.setEnabled(false);
 		}
 			
 		hideKeyboard();
	
 		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
 		// unregistering a receiver that was never registered throws IllegalArgumentException.
 		intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, intentFilter);
 		
 		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	

}
