/*
 * Screen shown after verification, with one continue button. On the first launch it routes to
 * location info or bank info, and otherwise to the merchant-select home. Back presses are ignored.
 * A receiver for USB attach and detach broadcasts lives from onCreate to onDestroy.
 */
package justdial.jdpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Verfication_done_Activity extends Activity implements View.OnClickListener{
	private Context appContext=null;
    /**
     * Registered in onCreate for both USB attach and detach actions, and unregistered in
     * onDestroy.
     */
    BroadcastReceiver usbReceiver=new VerificationUsbEventReceiver(this);
	private IntentFilter filter;
	Button continueButton;
	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() 
	{
	}

	@Override
	public void onClick(View v) {
		if (v== continueButton){
			// After the first launch, continue always opens User_Merchant_Select_Activity and
			// leaves isFirstLaunch unchanged.
			if(!JdPayApplication.isFirstLaunch)
			{
				startActivity(new Intent(this, User_Merchant_Select_Activity.class));
			}
			else if(!JdPayApplication.getMerchantDetail(MerchantField.mobilenumber_merchant).contains(JdPayApplication.getMobileNumber())
					&& (!JdPayApplication.isEnabled))
			{
				// Both first-launch branches clear isFirstLaunch before leaving, so a later
				// continue press goes to the home screen.
				JdPayApplication.isFirstLaunch=false;
				startActivity(new Intent(this, Location_info_Activity.class));
			}
			else
			{
				// Reached when the merchant's mobile contains the user's or isEnabled is true.
				JdPayApplication.isFirstLaunch=false;
				startActivity(new Intent(this, BankInfo_Activity.class));
			}
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verfication_done);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
		View layoutView = findViewById(R.id.verfication_done_layout);
		JdPayApplication.setWhiteBackground(layoutView,this);
		appContext=getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		continueButton = (Button) findViewById(R.id.continue_verification_done_button);
		continueButton.setOnClickListener(this);
		continueButton.setTextColor(android.support.v4.content.ContextCompat.getColor(appContext,R.color.notSelected));
		filter=new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// Registering in onCreate and unregistering in onDestroy keeps the receiver active while
		// this screen is paused behind another.
		registerReceiver(usbReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		super.onDestroy();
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
			// Shows the installed versionName when appVersion is empty; otherwise it shows
			// appVersion.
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
		// Every menu selection is reported as handled.
		return true;
	}

}
