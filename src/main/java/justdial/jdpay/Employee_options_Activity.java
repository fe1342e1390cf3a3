/*
 * Employee home screen with two actions: new vendor registration, which starts
 * Contactinfo_Activity, and QR tagging, which starts payment_activity. Each action first stores
 * its AppScreen in JdPayApplication. A USB receiver is held from onCreate to onDestroy, while a
 * connectivity receiver is held only between onResume and onPause. setConnected drives a single
 * blocking no-internet dialog. A tapped button shows the Selected colour until the next resume
 * resets both buttons.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Employee_options_Activity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    Button newVendorButton;
    Button tagQrButton;
    TextView welcomeText;
    View layoutView;
    IntentFilter connectivityFilter;
    AlertDialog noInternetDialog;
    private IntentFilter usbFilter;
    private Context appContext = null;
    BroadcastReceiver usbReceiver = new EmployeeUsbReceiver(this);
    /**
     * Created once, re-registered on every resume and removed again in onPause.
     */
    BroadcastReceiver connectivityReceiver = new EmployeeConnectivityReceiver(this);
    public String statusText = "";
    boolean isReady = false;
    /**
     * Prevents a second dialog while one is up; only a true call that dismisses the dialog resets
     * it.
     */
    boolean dialogShowing = false;
    View usermerchantLayout = null;
    List<String> nameList = new ArrayList<>();
    List<String> idList = new ArrayList<>();
    List<String> labelList = new ArrayList<>();
    List<JSONObject> jsonList = new ArrayList<>();
    JSONObject userJson = null;
    String token = "";
    String tokenSecondary = "";
    Boolean enabledFlag = false;

    // Shows the no-internet dialog when called with false, dismisses it when called with true
    public void setConnected(boolean connected) {
        if (!connected) {
            // Repeated false calls while the dialog is up are ignored, so at most one dialog
            // exists at a time.
            if (!this.dialogShowing) {
                this.dialogShowing = true;
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("");
                alert.setMessage("Please check if your mobile phone is connected to internet");
                // With cancel disabled, outside touches and back do not dismiss it; key events go
                // to EmployeeBackKeyListener instead.
                alert.setCancelable(false);
                this.noInternetDialog = alert.create();
                this.noInternetDialog.setOnKeyListener(new EmployeeBackKeyListener(this));
                this.noInternetDialog.show();
            }
        } else if (this.noInternetDialog != null) {
            // A true call before any dialog was created finds noInternetDialog null and leaves
            // dialogShowing untouched.
            this.dialogShowing = false;
            this.noInternetDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the selection screen on top of this one; neither super nor finish is called, so
        // this activity remains on the back stack.
        startActivity(new Intent(this, User_Merchant_Select_Activity.class));
    }

    @Override
    public void onClick(View v) {
        if (v == this.newVendorButton) {
            // The mode is stored before the registration screen starts, so it is in place when
            // that screen is created.
            JdPayApplication.setCurrentScreen(AppScreen.Employee_new_vendor_registration);
            this.newVendorButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.Selected));
            startActivity(new Intent(this, Contactinfo_Activity.class));
        } else if (v == this.tagQrButton) {
            this.usermerchantLayout = this.findViewById(R.id.usermerchant_layout);
            this.tagQrButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.Selected));
            // Same order as the other button: the mode is stored first, then payment_activity is
            // started.
            JdPayApplication.setCurrentScreen(AppScreen.Employee_tag_qr);
            startActivity(new Intent(this, payment_activity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_employee_options_select);
        this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
        this.layoutView = this.findViewById(R.id.activity_employee_options_select_layout);
        JdPayApplication.setWhiteBackground(this.layoutView, this);
        // Must be assigned before the colour lookups below, which read colours through it.
        this.appContext = this.getApplicationContext();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Employee vendor selection
        this.newVendorButton = (Button) this.findViewById(R.id.new_vendor_reg_selected_button);
        this.newVendorButton.setOnClickListener(this);
        this.newVendorButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.tagQrButton = (Button) this.findViewById(R.id.tag_qr_selected_button);
        this.tagQrButton.setOnClickListener(this);
        this.tagQrButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.welcomeText = (TextView) this.findViewById(R.id.welcomeUserName_tv);
        this.usbFilter = new IntentFilter();
        this.usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        this.usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Paired with the unregister in onDestroy; the UsbManager constants name the same two
        // attach and detach actions.
        this.registerReceiver(this.usbReceiver, this.usbFilter);
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(this.usbReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PackageInfo pInfo;
        // Only item1 acts, toasting the stored appVersion or, when that is empty, the package
        // versionName; any item returns true and so counts as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.item1:
                if (JdPayApplication.appVersion.length() < 1) {
                    PackageManager pm = this.appContext.getPackageManager();
                    try {
                        // If the package lookup throws NameNotFoundException, the catch drops it
                        // and no toast appears.
                        pInfo = pm.getPackageInfo(this.appContext.getPackageName(), 0);
                        Toast.makeText(this, pInfo.versionName, Toast.LENGTH_SHORT).show();
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                } else {
                    Toast.makeText(this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
                }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The catch absorbs the IllegalArgumentException raised when the receiver was not
            // registered, so pausing cannot crash here.
            this.unregisterReceiver(this.connectivityReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        // A detach recorded in usbDetached resets biometricConnected once; clearing the flag stops
        // later resumes from repeating it.
        if (JdPayApplication.usbDetached) {
            JdPayApplication.biometricConnected = false;
            JdPayApplication.usbDetached = false;
        }

        this.connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registration happens on every resume, and onPause removes it, so the receiver is live
        // only while this screen is in front.
        this.registerReceiver(this.connectivityReceiver, this.connectivityFilter);
        InputMethodManager imManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        Iterator<InputMethodInfo> methodIterator = imManager.getEnabledInputMethodList().iterator();

        // Walks the enabled keyboard subtypes; the locale is read but not used
        while (methodIterator.hasNext()) {
            InputMethodInfo imi = methodIterator.next();
            Iterator<InputMethodSubtype> subtypeIterator = imManager.getEnabledInputMethodSubtypeList(imi, true).iterator();

            while (subtypeIterator.hasNext()) {
                InputMethodSubtype ims = subtypeIterator.next();
                if (ims.getMode().equals("keyboard")) {
                    ims.getLocale();
                }
            }
        }

        super.onResume();
        // Resets the Selected highlight left by a tap once the user comes back.
        this.newVendorButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.tagQrButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
    }
}
