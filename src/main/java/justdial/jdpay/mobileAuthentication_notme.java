/*
 * Collects a full name and gender for the mobile number taken from JdPayApplication.mobileForOtp,
 * then requests and verifies an OTP. Pressing submit starts NotMeSendOtpTask, and an incoming SMS
 * handled by SmsReceiver calls onResult, which starts NotMeVerifyOtpTask. The SMS and connectivity
 * receivers are registered in onResume and released in onPause, while the USB receiver lives from
 * onCreate to onDestroy. Gender is written straight into the shared JdPayApplication.gender field,
 * and setConnected covers the screen with an alert while the network is down.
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
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class mobileAuthentication_notme extends Activity implements View.OnClickListener, ResultCallback {
	Button submitButton;
	RadioButton maleButton,femaleButton;
	ProgressDialog loadingDialog, progressDialog;
	EditText mobileEditText = null,fullNameEditText = null;
	Context appContext = null;
	BroadcastReceiver usbReceiver = new NotMeUsbReceiver(this);
	IntentFilter usbFilter;
	BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	IntentFilter connectivityFilter;
	AlertDialog networkDialog;
	boolean smsPermissionGranted = false;
	/**
	 * Created anew in each onResume and unregistered in onPause; it is null until the first
	 * onResume.
	 */
	private SmsReceiver smsOtpReceiver = null;
	String receivedOtp = "";
	/**
	 * Stops a second network alert from stacking on one already showing; cleared when connectivity
	 * returns.
	 */
	boolean networkDialogShown = false;
	
	/**
	 * Uses request code 1, which onRequestPermissionsResult checks for. If the permission is
	 * already held the flag is set at once; otherwise it is set later from the result callback.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void requestSmsPermission() 
	{
	    String permission = Manifest.permission.RECEIVE_SMS;
	    if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) 
	    {
	        if (shouldShowRequestPermissionRationale(permission)) 
	        {

	        }
	        String[] smsPermission = {Manifest.permission.RECEIVE_SMS};
	        requestPermissions(smsPermission, 1);
	    }
	    else
	    {
	    	smsPermissionGranted = true;
	    }
	}

	@Override
	public void onResult(String otp)
	{
				// Empty text is ignored. The code is stored in receivedOtp before the verify task
				// is started.
				if (!otp.isEmpty()) { // call Verify Otp Task
					 receivedOtp = otp;
					 new NotMeVerifyOtpTask(this,this).execute();
				}
	}
	
	/**
	 * On false, shows one non-cancelable alert with a NotMeBackKeyListener for key presses. On
	 * true, dismisses it if one was ever created and allows a new one next time.
	 */
	public void setConnected(boolean connected)
	{
		if (connected == false)
		{
			if (!networkDialogShown)
			{
				networkDialogShown = true;
				AlertDialog.Builder  builder = new AlertDialog.Builder(this);
				 builder.setTitle("");
				 builder.setMessage("Please check if your mobile phone is connected to internet");
				 builder.setCancelable(false);
				 networkDialog = builder.create();
				 networkDialog.setOnKeyListener(new NotMeBackKeyListener(this));
				 networkDialog.show();
			}
		}
		else
		{
			if (networkDialog != null)
			{
				networkDialogShown = false;
				networkDialog.dismiss();
			}
		}
	}
	
	public void checkInternetConnection()
	{
		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		
		// Returns quietly as soon as any WIFI or MOBILE network is both connected and available.
		// For example, with only a disconnected WIFI entry the loop ends and the toast is shown.
		// Other network types are not considered.
		for (NetworkInfo ni : netInfo) 
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			{
				if (ni.isConnected() && ni.isAvailable()) 
					return;
			}
			else if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				if (ni.isConnected() && ni.isAvailable()) 
					return;
			}
		}
		Toast.makeText(this, "Please check if internet connection is available", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Starts mobileAuthentication instead of calling super, so pressing back does not finish this
	 * activity.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this,mobileAuthentication.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		if(v==submitButton)
		{
			// Rejects an empty name or a mobile number under 10 characters; for example, "98765"
			// (5 characters) fails. Gender is not checked and keeps whatever onRadioButtonClicked
			// or onResume last stored.
			if(fullNameEditText.getText().toString().length()==0 ||  mobileEditText.getText().toString().length()<10)
			{
				Toast.makeText(getApplicationContext(), "Please enter valid data", Toast.LENGTH_SHORT).show();
			}
			else
			{		submitButton.setTextColor(ContextCompat.getColor(appContext,R.color.Selected));
					// Disabling the button keeps a second tap from starting a duplicate send task;
					// onResume enables it again.
					submitButton.setEnabled(false);
					new NotMeSendOtpTask(this,this).execute();
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_authentication_notme);
		appContext = getApplicationContext();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
		JdPayApplication.setWhiteBackground(findViewById(R.id.mobile_authentication_notme_layout),this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Home is started, but the setup below still runs because this method does not return
		// here.
		if (!JdPayApplication.isSelfPayment)
		{
			Intent intent = new Intent(this,Home.class);
			startActivity(intent);
		}
		
		checkInternetConnection();
		
		submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		submitButton.setTextColor(ContextCompat.getColor(appContext,R.color.notSelected));
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			  // permitAll lifts StrictMode's thread checks for the main thread, so disk or network
			  // work done on it is not flagged.
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy);
			}
		
		mobileEditText = (EditText)findViewById(R.id.mobile_editText);
		fullNameEditText = (EditText)findViewById(R.id.fullname_editText);
		if (fullNameEditText.getText().toString() != "")
			fullNameEditText.setText("");
				
		if (fullNameEditText.requestFocus())
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
		
		maleButton = (RadioButton)findViewById(R.id.male_radioButton);
		femaleButton = (RadioButton)findViewById(R.id.female_radioButton);
		
		usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The USB receiver stays registered across pause and resume and is released only in
        // onDestroy.
        registerReceiver(usbReceiver,usbFilter);  
        
        Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		requestSmsPermission();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		try {
			Log.e(getClass().getSimpleName(), "onDestroy unregisterReceiver");
		} catch (Exception e) {
			e.printStackTrace();
			super.onDestroy();
			return;
		}
		// Unregistering a receiver already released in onPause throws IllegalArgumentException,
		// which the empty catch absorbs; once one call throws, the remaining calls in this block
		// do not run.
		try
		{
			unregisterReceiver(usbReceiver);
			unregisterReceiver(smsOtpReceiver);
			unregisterReceiver(connectivityReceiver);
		}
		catch(Exception e)
		{
			
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.item1:
			// An empty stored appVersion falls back to the versionName from the package manager,
			// and a missing package is ignored. The method returns true for every item.
			if (JdPayApplication.appVersion.length() < 1) {
				PackageManager manager = appContext.getPackageManager();
				PackageInfo info;
				try {
					info = manager.getPackageInfo(
					appContext.getPackageName(),
					0);
					Toast.makeText(this, info.versionName,Toast.LENGTH_SHORT).show();
				} catch (PackageManager.NameNotFoundException x) {
				}
			} else {
				Toast.makeText(this, JdPayApplication.appVersion,Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return true;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume, which registers both receivers again.
		try
		{
			unregisterReceiver(smsOtpReceiver);
			unregisterReceiver(connectivityReceiver);
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void onRadioButtonClicked(View view) 
    {
        // Stores 0 for the male button and 1 for the female button into the shared
        // JdPayApplication.gender; an unchecked button changes nothing.
        boolean checked = ((RadioButton) view).isChecked();  
        switch(view.getId())
        {
            case R.id.male_radioButton:
                if(checked)
                {
                	JdPayApplication.gender=0;
                }
                    break;
            case R.id.female_radioButton:
                if(checked)
                {
                	JdPayApplication.gender=1;
                }
                    break;
            
        }
    }
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Only request code 1, the one requestSmsPermission sends, is handled here. A single
	    // granted result sets smsPermissionGranted, and anything else clears it.
	    if (requestCode == 1) {
	        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	        {
	            Toast.makeText(this, "Read sms permission granted", Toast.LENGTH_SHORT).show();
	            smsPermissionGranted = true;
	        } else {
	            Toast.makeText(this, "Read sms permission denied", Toast.LENGTH_SHORT).show();
	            smsPermissionGranted = false;
	        }
	    } else {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		try
		{
			// A failure to register the SMS receiver is only printed; the connectivity receiver
			// below is registered outside this try.
			smsOtpReceiver = new SmsReceiver(this);
			Log.e(getClass().getSimpleName(), "mIncomingSmsOtpRead=" + smsOtpReceiver);
			IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
	
			Log.e(getClass().getSimpleName(), "intentFilter=" + intentFilter);
		    registerReceiver(smsOtpReceiver, intentFilter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		connectivityFilter =  new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver,connectivityFilter);
		
		// Resets shared state each time the screen returns: captureDone becomes false and gender
		// goes back to 0, the value stored for the male button. The mobile field is refilled and
		// locked, and the other inputs are enabled again.
		JdPayApplication.captureDone = false;
		
		mobileEditText.setText(JdPayApplication.mobileForOtp);
		mobileEditText.setEnabled(false);
		fullNameEditText.setEnabled(true);
		maleButton.setEnabled(true);
		femaleButton.setEnabled(true);
		submitButton.setEnabled(true);
		JdPayApplication.gender=0;
		
		submitButton.setTextColor(ContextCompat.getColor(appContext,R.color.notSelected));
		
		if (fullNameEditText.getText().toString() != "")
			fullNameEditText.setText("");
	}
	/**
	 * Focus is requested before showSoftInput so the keyboard attaches to this view.
	 */
	public void showSoftKeyboard(View view) {   
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		view.requestFocus();
		imm.showSoftInput(view, 0);  
	}	
}
