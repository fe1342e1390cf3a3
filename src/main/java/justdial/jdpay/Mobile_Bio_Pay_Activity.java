/*
 * Shows the payment-method menu for a signed-in user. Three buttons lead to a mobile-number
 * payment, a placeholder biometric dialog, or a QR amount screen, and the options menu shows the
 * app version, the transaction list or the merchant details. onClick records the chosen AppScreen
 * in JdPayApplication before starting the next activity, so the choice is held application-wide.
 * onCreate registers a USB attach/detach receiver that onDestroy must unregister, and onResume
 * resets button colours that onClick may have highlighted.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Mobile_Bio_Pay_Activity extends Activity implements View.OnClickListener {


Context appContext = null;
public String userName ;
 
 AppScreen paymentType;
 
 private Button mobilePayButton;
 private Button bioPayButton;
 private Button qrButton;
 
 private TextView welcomeText;
 
 IntentFilter usbFilter;
 
 BroadcastReceiver usbReceiver = new BioPayUsbReceiver(this);
 
 
	@Override
	public void onBackPressed() {
		// Starts User_Merchant_Select_Activity instead of calling super, so this activity is not
		// finished and stays in the back stack beneath the new screen.
		Intent back = new Intent(Mobile_Bio_Pay_Activity.this, User_Merchant_Select_Activity.class);
		startActivity(back);

	}
	
	
	

	@Override
	public void onClick(View v) {
		
		// The three checks are separate ifs. v is a single view, so at most one of them matches,
		// and clicks from any other view do nothing.
		if(v == mobilePayButton)
		{
			
			// Only the mobile path sets these application-wide flags, and they stay set after this
			// screen is left.
			JdPayApplication.captureInProgress = true;
			JdPayApplication.isOffline = false;
			
			// The Selected colour is undone by onResume when the user comes back.
			mobilePayButton.setTextColor(ContextCompat.getColor(appContext, R.color.Selected));
			JdPayApplication.setCurrentScreen(AppScreen.Mobile_Payment);
			
			Intent showNumberActivity = new Intent(Mobile_Bio_Pay_Activity.this, Mobile_Number_of_Customer_Activity.class);
			startActivity(showNumberActivity);
			
		}
		
		if(v == bioPayButton)
		{
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Mobile_Bio_Pay_Activity.this);
				// Setting Dialog Message
				alertDialog.setMessage("Coming Soon..");
				alertDialog.setTitle("JDPay");
			
			// Because setCancelable(false) is set, back presses and outside taps do not close the
			// dialog; only OK, through BioPayDismissListener, does.
			alertDialog.setPositiveButton("OK", new BioPayDismissListener(Mobile_Bio_Pay_Activity.this));
			alertDialog.setCancelable(false);

			// Showing Alert Message
			alertDialog.create().show();
			
		}
		
		if(v == qrButton)
		{
			// Unlike the mobile path, the QR path leaves captureInProgress and isOffline as they
			// were.
			JdPayApplication.setCurrentScreen(AppScreen.QR_Generate);
			
			Intent enterAmountActivity = new Intent(Mobile_Bio_Pay_Activity.this, EnterAmount_Activity.class);
			startActivity(enterAmountActivity);
		}
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_bio_pay);
		
		
		appContext = getApplicationContext();
		
		ActionBar actionBar = getActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(colorDrawable);
		
		JdPayApplication.setWhiteBackground(findViewById(R.id.mobile_bio_pay_layout), this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		// This is read once at creation, so a screen set later by onClick is not reflected in this
		// field.
		paymentType = JdPayApplication.getCurrentScreen();
		

		mobilePayButton = (Button) findViewById(R.id.mobilePay_button);
		mobilePayButton.setOnClickListener(this);
		mobilePayButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		
		bioPayButton = (Button) findViewById(R.id.bioPay_button);
		bioPayButton.setOnClickListener(this);
		bioPayButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		
		qrButton = (Button) findViewById(R.id.QR_button);
		qrButton.setOnClickListener(this);
		qrButton.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		

		userName = JdPayApplication.getUsername();
		
		welcomeText = (TextView) this.findViewById(R.id.welcomeUserName_tv);
		// Reads the name from JdPayApplication again rather than using userName; both come from
		// the same getter.
		welcomeText.setText("Welcome " + JdPayApplication.getUsername());
		
		//Set USB Receiver
		usbFilter = new IntentFilter();
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		// This registration is paired with unregisterReceiver in onDestroy. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered, so the
		// two must stay matched.
		registerReceiver(usbReceiver, usbFilter);
		

	}
	
@Override
public boolean onCreateOptionsMenu(Menu menu) {
getMenuInflater().inflate(R.menu.items, menu);
return super.onCreateOptionsMenu(menu);

}


//onDestroy()-Event
@Override
public void onDestroy() {
        Log.d("SecuGen USB", "onDestroy()");
       
        unregisterReceiver(usbReceiver);
        super.onDestroy();
}
			
@Override
public boolean onOptionsItemSelected(MenuItem item) {

super.onOptionsItemSelected(item);
Intent i;
switch (item.getItemId()) {

case R.id.item1:

// An empty stored version falls back to the package's versionName. A non-empty one is shown as is:
// a stored "1.0" gives a "1.0" toast without querying the package manager.
if(JdPayApplication.appVersion.length()<1)
{
	// Get the application's version number for eg "1.0"
	PackageManager manager = appContext.getPackageManager();
	PackageInfo info;
	try {
		info = manager.getPackageInfo(appContext.getPackageName(), 0);
		// NameNotFoundException is swallowed below, and in that case no toast appears.
		Toast.makeText(Mobile_Bio_Pay_Activity.this, info.versionName, Toast.LENGTH_SHORT).show();
	} catch (NameNotFoundException e) {
		
	} 

	
}
else
{

	Toast.makeText(Mobile_Bio_Pay_Activity.this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();




}


break;

case R.id.item2:
i = new Intent(Mobile_Bio_Pay_Activity.this, ListTransactionDetails_Activity.class);
startActivity(i);

break;

case R.id.item3:
i = new Intent(Mobile_Bio_Pay_Activity.this,MerchantDetails_Activity.class);
startActivity(i);


break;





default:

break;

}

// Returns true for every item, including unknown ones, so the menu event is always reported as
// handled.
return true;
}


//onPause() - Event
@Override
public void onPause() {
        Log.d("SecuGen USB", "onPause()");

        super.onPause();
}


//onResume() - Event
@Override
public void onResume() {
        Log.d("SecuGen USB", "onResume()");
        
        super.onResume();
        
        //Set Button color
        mobilePayButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        bioPayButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
}



}
