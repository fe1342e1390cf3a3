/*
 * Confirms the merchant's activation and stores ids for later use. On creation it writes files
 * through saveToFile and clears JdPayApplication.isOfflineMode. The order of those writes, set by
 * isEnabled and currentScreen, decides what tempIdFile ends up holding. A USB attach/detach
 * receiver is registered in onCreate and unregistered in onDestroy, and the options menu shows the
 * app version.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Confirmation screen. On creation it writes the merchant docid, and in some modes the temp id, to
 * private files. OK and back both open User_Merchant_Select_Activity.
 */
public class Merchant_Activating_Activity extends Activity implements OnClickListener
{
	Context context;
	TextView companyNameView;
	Button okButton;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy; the two calls must stay
	 * paired.
	 */
	BroadcastReceiver usbReceiver = new MerchantActivatingUsbReceiver(this);
	
	/**
	 * Replaces any file of that name in the app's files directory with the content's bytes,
	 * encoded in the platform default charset. Creation and write errors are printed and not
	 * rethrown, so the caller always carries on.
	 */
	public void saveToFile(String fileName,String content)
	{

		
		// getFilesDir is the directory that openFileOutput writes to, so the existence check and
		// the stream below refer to the same file.
		File idFile = new File(getFilesDir(), fileName);
		if(!idFile.exists())
		{

			try {
				idFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		else
		{
			idFile.delete();
			try {
				idFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// MODE_PRIVATE keeps the file to this app and truncates it, so the content replaces
			// any earlier text rather than being appended to it.
			FileOutputStream fOutputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
			fOutputStream.write(content.getBytes());
			fOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onBackPressed() 
    {
		
			
			// super.onBackPressed is not called, so the back key behaves exactly like the OK
			// button.
			Intent intent = new Intent(Merchant_Activating_Activity.this,User_Merchant_Select_Activity.class);
			Merchant_Activating_Activity.this.startActivity(intent);
			
    }
	
	@Override
	public void onClick(View clickedView)
	{
		if(clickedView == okButton)
		{
			Intent intent = new Intent(Merchant_Activating_Activity.this,User_Merchant_Select_Activity.class);
			Merchant_Activating_Activity.this.startActivity(intent);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_activating);
		
		context = getApplicationContext();
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));

		View viewToLoad = findViewById(R.id.activity_merchant_activating_layout);
		JdPayApplication.setWhiteBackground(viewToLoad,this);
		
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		okButton = (Button)findViewById(R.id.ok_merchant_activating_button);
 		okButton.setOnClickListener(this);
 		okButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));
 		
 		// docIdFile is always written with the merchant docid on every creation of this screen.
 		saveToFile(JdPayApplication.docIdFile, JdPayApplication.getMerchantDocId());
 		// Set after the docid file is written and before either temp id write.
 		JdPayApplication.isOfflineMode = false;
 		if(!JdPayApplication.isEnabled)
		{
 		    saveToFile(JdPayApplication.tempIdFile,JdPayApplication.tempId);
		}
 		
 		// When isEnabled is false and this screen is also the new vendor registration one,
 		// tempIdFile is written twice. The content that remains is tempId, a comma, then the
 		// merchant docid.
 		if(JdPayApplication.currentScreen == AppScreen.Employee_new_vendor_registration)
		{
 		// Example: with tempId "T1" and docid "D9", tempIdFile is left holding "T1,D9".
 		saveToFile(JdPayApplication.tempIdFile, JdPayApplication.tempId+","+JdPayApplication.getMerchantDocId());
		}
 		companyNameView = (TextView)findViewById(R.id.company_name_activating_tv);
		// The name comes from the stored merchant details, not from the files just written.
		companyNameView.setText(JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
		IntentFilter usbFilter = new IntentFilter();
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(usbReceiver, usbFilter);
		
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
    	super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.item1:

            	// An empty appVersion falls back to the installed package's versionName. If the
            	// lookup fails, the exception is caught and no toast appears.
            	if(JdPayApplication.appVersion.length() < 1)
            	{
            		PackageManager manager = context.getPackageManager();
                    PackageInfo info;
					try {
						info = manager.getPackageInfo(
								context.getPackageName(), 0);
						Toast.makeText(Merchant_Activating_Activity.this,
								info.versionName, Toast.LENGTH_SHORT).show();
					} catch (NameNotFoundException e) {
						
					}
            	}
            	else
            	{
            		Toast.makeText(Merchant_Activating_Activity.this,
							JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
            		
            	}
            	
            	
            	break;

            default:
                break;
        }



        // Every item is reported as handled, including ones the switch does not match.
        return true;


    }

}
