/*
 * Reacts to USB attach and detach broadcasts while Location_info_Activity holds the receiver,
 * updating JdPayApplication's static device flags. Attaching marks the biometric device as not
 * ready and opens Home. Detaching shows a non-cancelable dialog whose OK button, through
 * LocationUsbDialogClickListener, goes to User_Merchant_Select_Activity.
 */
package justdial.jdpay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

class LocationUsbReceiver extends BroadcastReceiver {
	final Location_info_Activity activity;

	LocationUsbReceiver(Location_info_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    System.out.println("BroadcastReceiver Event");                              
	    
	    // Any other action matches neither branch and is ignored.
	    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
	    	JdPayApplication.usbAttached = true;
	    	// The device is marked not ready on every attach, so Home is opened with it unready.
	    	JdPayApplication.setBiometricDeviceReady(false);
	    	
			Intent homeIntent = new Intent(activity,Home.class);
			activity.startActivity(homeIntent);
			
	    	System.out.println("BroadcastReceiver USB Connected");
	    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
	    	JdPayApplication.usbDetached = true;
	    	JdPayApplication.biometricConnected = false;
	    	// The stored activity, not the broadcast context, is used because an AlertDialog needs
	    	// an activity window to show in.
	    	AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setMessage("Biometric device is disconnected.");
			builder.setTitle("JDPay");
			builder.setPositiveButton("OK", new LocationUsbDialogClickListener(this));
			builder.setCancelable(false);
			AlertDialog alertdialog= builder.create();
			alertdialog.show();
	    	System.out.println("BroadcastReceiver USB Disconnected");
	    }
	}
}
