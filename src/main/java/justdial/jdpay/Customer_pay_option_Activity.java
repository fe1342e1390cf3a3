/*
 * Customer home screen with two payment paths: a QR scan that starts QR_scanner_Activity_gms, and
 * an online payment that starts payment_activity. Before starting either screen, it records the
 * chosen AppScreen in JdPayApplication. A tapped button turns to the Selected colour, and every
 * resume resets both buttons to notSelected. The USB receiver lives from onCreate to onDestroy,
 * while the connectivity receiver is registered in each onResume and removed in onPause, so it
 * only listens while the screen is in front. setConnected shows or dismisses a blocking
 * no-internet dialog, and the options menu shows the app version.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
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

public class Customer_pay_option_Activity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    Button scanQrButton;
    Button payOnlineButton;
    TextView welcomeText;
    View layoutView;
    IntentFilter connectivityFilter;
    AlertDialog noInternetDialog;
    private IntentFilter usbFilter;
    private Context appContext = null;
    /**
     * Built with this activity as its argument, registered in onCreate for USB attach and detach,
     * and unregistered in onDestroy.
     */
    BroadcastReceiver usbReceiver = new CustomerUsbReceiver(this);
    /**
     * Created once with the activity, so the same instance is registered on every resume and
     * removed on every pause.
     */
    BroadcastReceiver connectivityReceiver = new CustomerConnectivityReceiver(this);
    public String statusText = "";
    boolean isReady = false;
    /**
     * Guards setConnected so repeated false calls reuse the one visible dialog instead of stacking
     * new ones; it is cleared only when that dialog is dismissed.
     */
    boolean dialogShowing = false;
    View usermerchantLayout = null;
    List<String> nameList = new ArrayList<>();
    List<String> idList = new ArrayList<>();
    List<String> labelList = new ArrayList<>();
    List<JSONObject> jsonList = new ArrayList<>();
    JSONObject userJson = null;
    String token = "";
    Boolean enabledFlag = false;

    // Shows the no-internet dialog when called with false, dismisses it when called with true
    public void setConnected(boolean connected) {
        // Example: the calls false, false, true create one dialog on the first call, do nothing on
        // the second and dismiss it on the third. A true call before any dialog exists does
        // nothing.
        if (!connected) {
            if (!this.dialogShowing) {
                this.dialogShowing = true;
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("");
                alert.setMessage("Please check if your mobile phone is connected to internet");
                // Not cancelable, so outside touches and the back key do not close it on their
                // own; key events go to CustomerBackKeyListener, set below.
                alert.setCancelable(false);
                this.noInternetDialog = alert.create();
                this.noInternetDialog.setOnKeyListener(new CustomerBackKeyListener(this));
                this.noInternetDialog.show();
            }
        } else if (this.noInternetDialog != null) {
            this.dialogShowing = false;
            this.noInternetDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the selection screen without calling super or finish, so this activity stays in
        // the back stack under the new one.
        startActivity(new Intent(this, User_Merchant_Select_Activity.class));
    }

    @Override
    public void onClick(View v) {
        if (v == this.scanQrButton) {
            // The Selected colour marks the tapped button until onResume resets both buttons on
            // return.
            this.scanQrButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.Selected));
            // EnterAmount_Activity prefills and locks its fields only when the total amount is above zero,
            // so the QR flow starts with empty, editable fields.
            JdPayApplication.currentScreen = AppScreen.Self_payment_QR;
            JdPayApplication.setTipAmount(0.0D);
            JdPayApplication.setTotalAmount(0.0D);
            startActivity(new Intent(this, QR_scanner_Activity_gms.class));
        } else if (v == this.payOnlineButton) {
            this.usermerchantLayout = this.findViewById(R.id.usermerchant_layout);
            this.payOnlineButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.Selected));
            // The web-search mode is stored in JdPayApplication before payment_activity starts, so
            // it is already set when that screen is created.
            JdPayApplication.setCurrentScreen(AppScreen.Self_Payment_WebSearch);
            startActivity(new Intent(this, payment_activity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_customer_pay_option);
        this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
        this.layoutView = this.findViewById(R.id.activity_customer_pay_option_layout);
        JdPayApplication.setWhiteBackground(this.layoutView, this);
        // appContext must be set here, before the colour lookups below use it.
        this.appContext = this.getApplicationContext();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.scanQrButton = (Button) this.findViewById(R.id.scan_qr_button);
        this.scanQrButton.setOnClickListener(this);
        this.scanQrButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.payOnlineButton = (Button) this.findViewById(R.id.pay_online_button);
        this.payOnlineButton.setOnClickListener(this);
        this.payOnlineButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.welcomeText = (TextView) this.findViewById(R.id.welcomeUserName_tv);
        this.usbFilter = new IntentFilter();
        this.usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        this.usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        // Paired with the unregister in onDestroy, unlike the connectivity receiver, which follows
        // resume and pause.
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
        // Only item1 has an action: it toasts JdPayApplication.appVersion, falling back to the
        // package versionName when that string is empty. The method returns true for every item,
        // so each selection counts as handled. appVersion must not be null, since its length is
        // read.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.item1:
                if (JdPayApplication.appVersion.length() < 1) {
                    PackageManager pm = this.appContext.getPackageManager();

                    try {
                        // A NameNotFoundException from this lookup is swallowed, so that menu tap
                        // then shows no toast.
                        PackageInfo pInfo = pm.getPackageInfo(this.appContext.getPackageName(), 0);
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
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps such a pause from crashing the activity.
            this.unregisterReceiver(this.connectivityReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        // A pending detach flag clears the biometric connection state and is then reset, so one
        // detach is applied on one resume only.
        if (JdPayApplication.usbDetached) {
            JdPayApplication.biometricConnected = false;
            JdPayApplication.usbDetached = false;
        }

        this.connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered before super.onResume and removed in onPause, so connectivity changes arrive
        // only while this screen is resumed.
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
        // A missing username shows just "Welcome ".
        SharedPreferences preferences = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        this.welcomeText.setText("Welcome " + preferences.getString("username", "").toString());
        // Both buttons return to notSelected after coming back from the screen a tap started.
        this.scanQrButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.payOnlineButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
    }
}
