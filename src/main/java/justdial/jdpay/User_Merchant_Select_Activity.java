/*
 * Home screen after sign-in, where the user chooses to pay a merchant or, if whitelisted, use the
 * employee flow; both open payment_activity with a different current screen set. Each resume
 * reloads the user details from shared preferences, falling back to UserInfo.txt, and clears any
 * merchant, location and bank details left from an earlier flow. A connectivity receiver is
 * registered in onResume and removed in onPause, and it drives setConnected to show or dismiss a
 * blocking no-internet alert. Back needs two presses unless the user is verified.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class User_Merchant_Select_Activity extends Activity implements View.OnClickListener,PopupMenu.OnMenuItemClickListener{
	View layoutView;
	
	IntentFilter filter;
	AlertDialog alertDialog;
	ProgressDialog progressDialog;
	private Context appContext=null;
	/**
	 * Created with this activity and passed to registerReceiver in onResume; it is expected to
	 * call setConnected.
	 */
	BroadcastReceiver connectivityReceiver=new MerchantSelectConnectivityReceiver(this);
	boolean backPressed=false;
	/**
	 * Keeps repeated disconnect broadcasts from stacking several alerts; it is cleared only when
	 * the alert is dismissed on reconnect.
	 */
	boolean alertShown=false;
	Boolean isLoggedIn=false;
	Button merchantButton;
	Button employeeButton;
	TextView welcomeText;
	/**
	 * Returns the file's lines joined with no separator between them. A missing file or a read
	 * error gives an empty string, not an exception.
	 */
	private String  readFile(String filename)
	{
        String ret = "";
        try 
        {
            InputStream inputStream = openFileInput(filename);
            if ( inputStream != null ) 
            {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) 
                {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {} 
        catch (IOException e) {}
        return ret;
       
	}
	public void setConnected(boolean connected)
	{
		// Being offline shows one non-cancelable alert with no buttons; only a later connected
		// broadcast, or the key listener, can close it.
		if(!connected) {
			if(!alertShown)
			{
				alertShown=true;
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("");
				alert.setMessage("Please check if your mobile phone is connected to internet");
				alert.setCancelable(false);
				alertDialog=alert.create();
				
				// The alert has no buttons, so key presses on it go to
				// MerchantSelectBackKeyListener.
				alertDialog.setOnKeyListener(new MerchantSelectBackKeyListener(this));
				alertDialog.show();
			}
		}
		else if(alertDialog!=null)
		{
			alertShown=false;
			alertDialog.dismiss();
		}
	}
	@Override
	public void onBackPressed() 
	{
		// Verified users leave at once; others need a second press while backPressed is still
		// true.
		if(JdPayApplication.isVerified)
		{
			moveTaskToBack(true);
		}
		else if(!backPressed)
		{
			backPressed=true;
			Toast.makeText(this,"Please click back again to exit",Toast.LENGTH_SHORT).show();   
			// ResetBackPressedRunnable runs 2000 ms after the first press.
			new Handler().postDelayed(new ResetBackPressedRunnable(this),2000);
		}
		else if(backPressed)
		{
			moveTaskToBack(true);
		}
	}

	@Override
	public void onClick(View v) {
	
		// With no username loaded, neither button navigates and only the error toast is shown.
		if(JdPayApplication.getUsername().length() == 0)
		{
			Toast.makeText(this,"Oops! Something went wrong. Please kill the app and start again.",Toast.LENGTH_SHORT).show();
		}
		else if (v== merchantButton){
			JdPayApplication.setCurrentScreen(AppScreen.Self_Payment_WebSearch);
			startActivity(new Intent(this, payment_activity.class));
		}
		else  if (v== employeeButton){
			// The employee button turns to the selected colour while its screen opens; onResume
			// sets it back to notSelected.
			employeeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,R.color.Selected));
			JdPayApplication.setCurrentScreen(AppScreen.Employee_tag_qr);
			startActivity(new Intent(this, payment_activity.class));
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_merchant_select);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
		layoutView = findViewById(R.id.activity_user_merchant_select_layout);
		JdPayApplication.setWhiteBackground(layoutView,this);
		appContext=getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		merchantButton = (Button) findViewById(R.id.merchant_selected_button);
		merchantButton.setOnClickListener(this);
		merchantButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,R.color.notSelected));

		employeeButton = (Button) findViewById(R.id.employee_selected_button);
		employeeButton.setOnClickListener(this);
		employeeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,R.color.notSelected));

		welcomeText = (TextView) findViewById(R.id.welcomeUserName_tv);
		WelcomeUserTask welcomeUsertask=new WelcomeUserTask(this,this);
		// Starts WelcomeUserTask, which takes this activity as both its activity and its context.
		welcomeUsertask.execute();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		super.onOptionsItemSelected(item);
		switch(item.getItemId())
		{
		case R.id.item1:
			// The installed versionName is shown only when JdPayApplication.appVersion is empty;
			// otherwise appVersion itself is shown.
			if(JdPayApplication.appVersion.length()<1)
			{
			PackageManager manager = appContext.getPackageManager();
			try {
				   
					PackageInfo info = manager.getPackageInfo(
							 appContext.getPackageName(), 0);
							Toast.makeText(this, info.versionName, Toast.LENGTH_SHORT).show();
			} catch (PackageManager.NameNotFoundException e) {
				}
			}
			
			else
			Toast.makeText(this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returns true for every item, so every selection counts as handled here.
		return true;

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;

	}
	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// unregisterReceiver throws if the receiver isn't registered, so the call is wrapped
			// in try.
			unregisterReceiver(connectivityReceiver);
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void onResume() 
	{
		// With no appVersion set, every resume shows the installed versionName as a toast.
		if(JdPayApplication.appVersion.length()<1)
		{
	    PackageManager manager = appContext.getPackageManager();
		try {
		   
			PackageInfo info = manager.getPackageInfo(
					 appContext.getPackageName(), 0);
					Toast.makeText(this, info.versionName, Toast.LENGTH_SHORT).show();
		} catch (PackageManager.NameNotFoundException e) {
			}
		}
		
		SharedPreferences usernamePreferences=getSharedPreferences("UserInfo",MODE_PRIVATE);
		
		welcomeText.setText("Welcome "+usernamePreferences.getString("username", "").toString());
		// User details come from the "UserInfo" preferences, with missing keys read as empty
		// strings.
		JdPayApplication.setUserDetails(usernamePreferences.getString("jduid", "").toString(),
				            		usernamePreferences.getString("mobilenumber", "").toString(),
				            		usernamePreferences.getString("username", "").toString(),
				            		usernamePreferences.getString("email", "").toString());
		// Set on every resume, whatever the preferences contain.
		isLoggedIn=true;
		// An empty stored username switches to the comma-separated UserInfo.txt. Its fields are
		// uid, mobile, name and email in that order, so "a,b,c,d" fills all four.
		if(usernamePreferences.getString("username", "").toString().length()==0)
		{
				String userInfo=readFile("UserInfo.txt");
				String[] arr=userInfo.split(",");
				String uid = "";
	            String mobile = "";
	            String name = "";
	            String email = "";
	            // Only the first four fields are used. Missing ones stay empty, so "a,b" sets only
	            // uid and mobile, and an empty file sets all four to empty.
	            for (int i = 0; i < arr.length; i++) 
	            {
	                if (i==0) {
	                     uid = arr[i];
	                }
	                if (i==1) {
	                     mobile = arr[i];
	                }
	                if (i==2) {
	                     name = arr[i];
	                }
	                if (i==3) {
	                     email = arr[i];
	                }
	            }
	            JdPayApplication.setUserDetails(uid, mobile, name, email);
		}
		// The employee button is INVISIBLE rather than GONE for non-whitelisted users, so the
		// layout keeps its space.
		if(JdPayApplication.isWhitelisted)
		{
			employeeButton.setVisibility(View.VISIBLE);
			
		}
		else
		{
			employeeButton.setVisibility(View.INVISIBLE);
		}
		filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on each resume and paired with the unregister in onPause.
		registerReceiver(connectivityReceiver, filter);
		InputMethodManager keyboardInput = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> imeList = keyboardInput.getEnabledInputMethodList();
		for (InputMethodInfo inputMethod : imeList) 
		{
		List<InputMethodSubtype> subtypes = keyboardInput.getEnabledInputMethodSubtypeList(inputMethod, true);
		for (InputMethodSubtype subtype: subtypes) 
		{
			if (subtype.getMode().equals("keyboard")) 
			{
				String locale = subtype.getLocale();
			}
		}
		}
		super.onResume();
		// Both buttons are reset to the unselected colour in case an earlier click left one
		// highlighted.
		merchantButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,R.color.notSelected));
		employeeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,R.color.notSelected));
		// Details from any earlier merchant, location or bank flow are cleared each time this
		// screen comes back.
		JdPayApplication.setMerchantDetails("","","","","","");
		JdPayApplication.setLocationDetails("","","","","","","","","");
		JdPayApplication.setBankDetails("","","","","","","","");
	}

}
