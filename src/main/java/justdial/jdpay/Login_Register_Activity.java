/*
 * Entry screen with three buttons. Login opens mobileAuthentication and the enable-pay button
 * opens Contactinfo_Activity. onCreate finds and colours each button and makes this activity its
 * click listener. It also registers LoginUsbReceiver for USB device attach and detach broadcasts,
 * which onDestroy unregisters.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class Login_Register_Activity extends Activity implements OnClickListener
{
	Button loginButton;
	Button newUserButton;
	Button enablePayButton;

	Context context = null;
	/**
	 * Built with this activity. It is registered in onCreate and unregistered in onDestroy, so it
	 * receives broadcasts only while this instance exists.
	 */
	BroadcastReceiver usbReceiver = new LoginUsbReceiver(this);
	
	@Override
	public void onClick(View clickedView)
	{
		// Buttons are compared by identity with the fields set in onCreate; clicks from any other
		// view match no branch.
		if(clickedView == loginButton)
		{

			Intent intent = new Intent(Login_Register_Activity.this,mobileAuthentication.class);
			Login_Register_Activity.this.startActivity(intent);
		}
		
		else if(clickedView == newUserButton)
		{
			// the new-user button has no action
		}
		
		else if(clickedView == enablePayButton)
		{
			
			Intent intent = new Intent(Login_Register_Activity.this,Contactinfo_Activity.class);
			Login_Register_Activity.this.startActivity(intent);
		   
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		
		context = getApplicationContext();
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));

		View viewToLoad = findViewById(R.id.activity_login_register_layout);
		JdPayApplication.setWhiteBackground(viewToLoad,this);

		loginButton = (Button)findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		// All three buttons use the same colour from R.color.notSelected, resolved through
		// ContextCompat against the application context.
		loginButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));

 		newUserButton = (Button)findViewById(R.id.new_user_button);
 		newUserButton.setOnClickListener(this);
 		newUserButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));
 		
 		
 		enablePayButton = (Button)findViewById(R.id.enable_jdpay_button);
 		enablePayButton.setOnClickListener(this);
 		enablePayButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));

 		// Listens for both the USB attach and detach actions. The unregister call in onDestroy
 		// depends on this registration having run.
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
	

}
