/*
 * Collects a payment amount, an optional tip and a bill number. On proceed, it stores the total
 * (amount plus tip), the tip and the bill number in JdPayApplication and, for the supported modes,
 * moves to payment_activity. The mode read from JdPayApplication in onCreate decides where proceed
 * and back lead, and whether onResume refills the fields. In Self_payment_QR mode with a stored
 * total above zero, onResume shows the stored values and disables editing. Two TextWatchers follow
 * the amount and tips fields, and a USB receiver is registered from onCreate to onDestroy.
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
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Amount entry screen. The payment mode is captured once in onCreate, and back and proceed
 * navigation both branch on it.
 */
public class EnterAmount_Activity extends Activity implements View.OnClickListener {
    WebView webView;
    public String customerMobile;
    public String customerName;
    public String customerJduid;
    private IntentFilter usbFilter;
    private Button proceedButton;
    EditText amountEditText;
    EditText tipsEditText;
    private EditText billNumberEditText;
    TextView totalAmountText;
    /**
     * Captured once in onCreate, so a later change to the application's current screen does not
     * alter this screen's routing.
     */
    private AppScreen paymentMode;
    private TextView vendorNameText;
    private Context appContext = null;
    BroadcastReceiver usbReceiver = new EnterAmountUsbReceiver(this);
    private final TextWatcher amountWatcher = new AmountTextWatcher(this);
    private final TextWatcher tipsWatcher = new TipsTextWatcher(this);
    String inputText = "";
    /**
     * True only while onResume shows the locked QR prefill; proceed sets it back to false.
     */
    boolean fieldsLocked = false;
    /**
     * Holds the amount text read on the last proceed tap.
     */
    String amountText = "";
    String tipsText = "";
    String billText = "";
    String totalText = "";

    public void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (this.getCurrentFocus() != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Mobile_Payment and QR_Generate return to Mobile_Bio_Pay_Activity, Self_payment_QR
        // returns to the merchant selection, and every other mode goes to
        // Payment_family_reg_select_Activity. The new screen starts on top, and this one is not
        // finished.
        AppScreen mode = this.paymentMode;
        if (mode == AppScreen.Mobile_Payment) {
            intent = new Intent(this, Mobile_Bio_Pay_Activity.class);
        } else {
            if (mode == AppScreen.Self_payment_QR) {
                intent = new Intent(this, User_Merchant_Select_Activity.class);
            } else {
                if (mode == AppScreen.QR_Generate) {
                    intent = new Intent(this, Mobile_Bio_Pay_Activity.class);
                } else {
                    intent = new Intent(this, Payment_family_reg_select_Activity.class);
                }
            }
        }

        this.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == this.proceedButton) {
            this.amountText = this.amountEditText.getText().toString();
            double total;
            // Accepts any non-empty amount whose value is not zero, so 0 and 0.00 both show the
            // invalid-amount toast. The length check runs first, so an empty field never reaches
            // parseDouble. Text that is not a number, such as a lone dot, makes parseDouble throw
            // NumberFormatException, which is not caught here.
            if (this.amountText.length() >= 1 && Double.parseDouble(this.amountText) != 0.0D) {
                this.proceedButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.Selected));
                this.hideKeyboard();
                // An empty tips field or exactly the text 0 counts as no tip; any other text is
                // parsed.
                if (this.tipsEditText.getText().toString().length() >= 1 && !this.tipsEditText.getText().toString().matches("0")) {
                    total = Double.parseDouble(this.tipsEditText.getText().toString());
                } else {
                    total = 0.0D;
                }

                if (this.amountEditText.getText().toString().length() >= 1 && !this.amountEditText.getText().toString().matches("0")) {
                    // BigDecimal.valueOf keeps the sum exact in decimal terms: a tip of 0.1 plus
                    // an amount of 0.2 gives 0.3, where plain double addition gives
                    // 0.30000000000000004.
                    total = BigDecimal.valueOf(total).add(BigDecimal.valueOf(Double.parseDouble(this.amountEditText.getText().toString()))).doubleValue();
                }

                // Example: amount 100 and tips 10 store 110 as the total amount and 10 as the tip amount.
                // onResume recovers the amount as 110 - 10 = 100.
                JdPayApplication.setTotalAmount(total);
                // The tip is parsed again with the same rule and reuses total, which from here
                // holds the tip rather than the sum.
                if (this.tipsEditText.getText().toString().length() >= 1 && !this.tipsEditText.getText().toString().matches("0")) {
                    total = Double.parseDouble(this.tipsEditText.getText().toString());
                } else {
                    total = 0.0D;
                }

                JdPayApplication.setTipAmount(total);
                // The bill number is stored exactly as typed, empty text included; nothing checks
                // it.
                JdPayApplication.setBillNumber(this.billNumberEditText.getText().toString());
                this.fieldsLocked = false;
                // lastBillNumber is read back through the getter after the set, so it holds
                // whatever JdPayApplication kept.
                JdPayApplication.lastBillNumber = JdPayApplication.getBillNumber();
                AppScreen mode = this.paymentMode;
                Intent intent = null;
                // Mobile_Payment, Self_payment_QR and the self, remote and family modes continue to payment_activity.
                if (mode == AppScreen.Mobile_Payment) {
                    intent = new Intent(this, payment_activity.class);
                    this.startActivity(intent);
                } else {
                    if (mode == AppScreen.Self_payment_QR || mode == AppScreen.Self_Payment || mode == AppScreen.Self_Payment_Remote || mode == AppScreen.Family_Payment) {
                        intent = new Intent(this, payment_activity.class);
                    } else {
                        if (mode == AppScreen.QR_Generate) {
                        }
                    }

                    // Every other mode leaves intent null, so proceed stores the amounts but stays
                    // on this screen.
                    if (intent != null) {
                        this.startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.Enter_valid_amount), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_enter_amount);
        this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
        View layoutView = this.findViewById(R.id.enter_amount_layout);
        JdPayApplication.setWhiteBackground(layoutView, this);
        this.appContext = this.getApplicationContext();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.customerMobile = JdPayApplication.customerMobile;
        this.customerName = JdPayApplication.customerName;
        this.customerJduid = JdPayApplication.customerJduid;
        // onBackPressed, onClick and onResume all branch on this copy rather than on the live
        // application value.
        this.paymentMode = JdPayApplication.getCurrentScreen();
        this.proceedButton = (Button) this.findViewById(R.id.proceed_button);
        this.proceedButton.setOnClickListener(this);
        this.proceedButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        this.vendorNameText = (TextView) this.findViewById(R.id.welcomeUser_vendorName_textView);
        this.amountEditText = (EditText) this.findViewById(R.id.amount_editText);
        this.tipsEditText = (EditText) this.findViewById(R.id.tips_editText);
        this.billNumberEditText = (EditText) this.findViewById(R.id.bill_number_editText);
        this.totalAmountText = (TextView) this.findViewById(R.id.total_amount_textview);
        this.webView = (WebView) this.findViewById(R.id.webView_enter_amount);
        // Each watcher is bound to its own field: one to the amount, the other to the tips.
        this.amountEditText.addTextChangedListener(this.amountWatcher);
        this.tipsEditText.addTextChangedListener(this.tipsWatcher);
        this.usbFilter = new IntentFilter();
        this.usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        this.usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.usbReceiver, this.usbFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Log.d("SecuGen USB", "onDestroy()");
        this.unregisterReceiver(this.usbReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PackageInfo pInfo;
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.item1:
                if (JdPayApplication.appVersion.length() < 1) {
                    PackageManager pm = this.appContext.getPackageManager();
                    try {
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
        // Only logs; this screen registers no receiver per resume, so there is nothing to remove
        // here.
        Log.d("SecuGen USB", "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("SecuGen USB", "onResume()");
        super.onResume();
        this.vendorNameText.setText(JdPayApplication.getMerchantCompanyName());
        this.proceedButton.setTextColor(ContextCompat.getColor(this.appContext, R.color.notSelected));
        // Refill and lock apply only when a positive total is stored and the mode is
        // Self_payment_QR; otherwise execution falls through to re-enable all three fields.
        if (JdPayApplication.getTotalAmount() > 0.0D) {
            AppScreen mode = this.paymentMode;
            if (mode == AppScreen.Self_payment_QR) {
                double total = JdPayApplication.getTotalAmount();
                this.totalAmountText.setText(String.valueOf(total));
                total = JdPayApplication.getTipAmount();
                // setText on the tips and amount fields also fires the TextWatchers attached to
                // them in onCreate.
                this.tipsEditText.setText(String.valueOf(total));
                // The amount is derived rather than stored: a total of 250.5 with a tip of 20.0
                // shows 230.5 in the amount field, and String.valueOf gives text such as 20.0 for
                // whole values.
                total = BigDecimal.valueOf(JdPayApplication.getTotalAmount()).subtract(BigDecimal.valueOf(JdPayApplication.getTipAmount())).doubleValue();
                this.amountEditText.setText(String.valueOf(total));
                this.billNumberEditText.setText(String.valueOf(JdPayApplication.getBillNumber()));
                this.amountEditText.setEnabled(false);
                this.tipsEditText.setEnabled(false);
                this.billNumberEditText.setEnabled(false);
                this.fieldsLocked = true;
                // Returning here skips the re-enable lines below, so the fields stay disabled for
                // this resume.
                return;
            }
        }

        // Every other case, including a first visit with a zero total, leaves all three fields
        // editable.
        this.amountEditText.setEnabled(true);
        this.tipsEditText.setEnabled(true);
        this.billNumberEditText.setEnabled(true);
    }
}
