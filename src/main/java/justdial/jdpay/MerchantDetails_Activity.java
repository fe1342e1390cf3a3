/*
 * Shows the merchant's company and bank account details in eight text views. BankDetailsLoadTask,
 * started as the last step of onCreate, fills them. Before that, onCreate binds the views, records
 * the merchant docid and registers a USB attach/detach receiver, so all of these are ready when
 * the task, which receives this activity, runs. Back opens Mobile_Bio_Pay_Activity. The options
 * menu either shows the app version or opens the transaction list.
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
import android.widget.TextView;
import android.widget.Toast;

public class MerchantDetails_Activity extends Activity 
{
	
	TextView companyNameView;
	TextView areaCityView;
	TextView beneficiaryNameView;
	TextView accountNumberView;
	TextView accountTypeView;
	TextView ifscView;
	TextView bankNameView;
	TextView branchNameView;
	
	
	
	Context context = null;
	/**
	 * Built with this activity, registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver usbReceiver = new MerchantDetailsUsbReceiver(this);
	private IntentFilter intentFilter;
	
	/**
	 * Set from JdPayApplication.getMerchantDocId in onCreate before the load task starts. It stays
	 * empty until then.
	 */
	String merchantId = "";
	
	String detailTwo = "";
	String detailThree = "";
	String detailFour = "";
	String detailFive = "";
	String detailSix = "";
	String detailSeven = "";
	String detailEight = "";
	String detailNine = "";
	String detailTen = "";
	String companyName, area, city, beneficiaryName, accountNumber, accountType, bankName, ifscCode, branchName;
	

	ProgressDialog progressDialog;
	
	
	@Override
    public void onBackPressed() 
    {
		// super.onBackPressed is not called, so the back key starts Mobile_Bio_Pay_Activity and
		// this screen is left unfinished beneath it.
		Intent intent = new Intent(MerchantDetails_Activity.this,Mobile_Bio_Pay_Activity.class);
		MerchantDetails_Activity.this.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_details);
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));

		View viewToLoad = findViewById(R.id.company_details_layout);
		JdPayApplication.setWhiteBackground(viewToLoad,this);
		
		
		// Bound before the load task starts at the end of onCreate, so each view exists when the
		// task can reach it through this activity.
		companyNameView = (TextView)findViewById(R.id.companyName_tv);
		areaCityView = (TextView)findViewById(R.id.company_area_city_tv);
		beneficiaryNameView = (TextView)findViewById(R.id.company_beneficiary_name_tv);
		accountNumberView = (TextView)findViewById(R.id.company_acct_num_tv);
		accountTypeView = (TextView)findViewById(R.id.company_acct_type_tv);
		ifscView = (TextView)findViewById(R.id.company_ifsc_tv);
		bankNameView = (TextView)findViewById(R.id.company_bank_name_tv);
		branchNameView = (TextView)findViewById(R.id.company_branch_name_tv);
		
		context = getApplicationContext();

		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		merchantId = JdPayApplication.getMerchantDocId();
		
		
		intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, intentFilter);

        // Started last, after merchantId is set and the receiver is registered; every onCreate
        // builds a new task object.
        new BankDetailsLoadTask(this, this).execute();
       
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
    	super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.item1:

            	// An empty appVersion falls back to the installed package's versionName. A failed
            	// lookup is caught and shows nothing.
            	if(JdPayApplication.appVersion.length() < 1)
            	{
            		PackageManager manager = context.getPackageManager();
                    PackageInfo info;
					try {
						info = manager.getPackageInfo(
								context.getPackageName(), 0);
						Toast.makeText(MerchantDetails_Activity.this,
								info.versionName, Toast.LENGTH_SHORT).show();
					} catch (NameNotFoundException e) {
						
					}
            	}
            	else
            	{
            		Toast.makeText(MerchantDetails_Activity.this,
							JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
            		
            	}
            	
            	
            	break;
            	
            case R.id.item2:

            	// Opens the transaction list on top of this screen without finishing it.
            	Intent intent = new Intent(MerchantDetails_Activity.this,ListTransactionDetails_Activity.class);
				MerchantDetails_Activity.this.startActivity(intent);
            	
            	
            	
            	break;

            default:
                break;
        }



        // Every item, handled or not, is reported as consumed.
        return true;


    }
	

}
