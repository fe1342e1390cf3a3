/*
 * Collects a merchant's bank details (beneficiary, account number typed twice, IFSC, bank, branch,
 * account type) and sends them on. Form values round-trip through static state in
 * JdPayApplication: refreshView loads them into the fields, and onPause and the two edit icons
 * store them with setBankDetails. Typing an IFSC fills the bank name from the Constant.ALL_BANKS
 * prefix table, and a six-character code starts IfscLookupTask. The confirm button picks
 * BankInfoSubmitTask, BankRegistrationTask, a QR scan prompt or the activation screen from the
 * isSkipped, isEnabled and currentScreen flags. A USB attach/detach receiver lives from onCreate
 * to onDestroy.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;

public class BankInfo_Activity extends Activity implements View.OnClickListener{

	Context appContext;
	IntentFilter usbFilter;
	TextView companyName_tv,locationName_tv;
	EditText beneficiaryName_et,accountNumber_et,reEnterAccountNumber_et,ifscCode_et,bankName_et,branchName_et;
	RadioButton savingsRadioButton,currentRadioButton;
	Button confirm_button;
	ImageView editContact_imgV,editBankLocation_imgV;
	MerchantField merchantNameFields;
	LocationField merchantLocationFields;
	ProgressDialog progressDialog;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	BroadcastReceiver broadcastReceiver=new UsbAttachReceiver(this);
	/**
	 * When true on a non-skipped resume, onResume reloads the form from stored details once and
	 * clears the flag; in every other case the stored bank details are reset.
	 */
	boolean formSetFlag=false;
	boolean isDisabledAlerted=false;
	ProgressDialog mProcessingDialog;

	/**
	 * "1" means savings and "2" means current; onRadioButtonClicked sets it and every
	 * setBankDetails call passes it on.
	 */
	String accountType="1";
	
	String responseCode="";
	String responseMessage="";
	String responseResult="";
	String errorCode="";
	String errorMessage="";
	int retryCount=0;
	Boolean isSubmitted=false;
	String disabledMessageTitle="";
	String disabledMessage="";
	TextView bankIdField;
	String bankName,bankId,beneficiaryName,accountNumber,ifscCode,branchName;
	boolean lookupSucceeded=false;
	
	private final TextWatcher ifscTextWatcher = new TextWatcher() {
		// IFSC length at which afterTextChanged starts the lookup task.
		int digits = 6;
		// Built lazily on first use as "prefix#name" strings from columns 1 and 2 of
		// Constant.ALL_BANKS, then reused for later edits.
		ArrayList <String> allBanksArrayList;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// True only when an insertion ends exactly at the fourth character: typing the fourth
			// letter gives start 3 and count 1, so 3+1 is 4. Pasting eight characters at start 0
			// gives 8, so no bank name is filled then.
			if( start+count == 4 && count>=1){
				if(allBanksArrayList==null || allBanksArrayList.size()<1){
					allBanksArrayList = new ArrayList<String>();
					for (int i = 0; i < Constant.ALL_BANKS.length; i++) {
						allBanksArrayList.add(Constant.ALL_BANKS[i][1]+"#"+Constant.ALL_BANKS[i][2]);
					}
				}
				if(s.length()>=4){
					for (int i = 0; i < allBanksArrayList.size(); i++) {
						// The first table entry whose column-1 text appears inside the first four
						// typed characters wins, so table order decides which name is shown when
						// several entries match.
						if(s.subSequence(0, 4).toString().contains(allBanksArrayList.get(i).split("#")[0])){
							bankName_et.setText(allBanksArrayList.get(i).split("#")[1]);
							break;
						}
					}
				}else{
					bankName_et.setText("");
				}				
	        }else if(ifscCode_et.getText().toString().length()<4){
	        	bankName_et.setText("");
	        }
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit that leaves exactly six characters starts a new lookup, including deleting
			// from seven back to six, so the same code can be looked up more than once.
			if(s.toString().length()==digits){
				new IfscLookupTask(BankInfo_Activity.this,BankInfo_Activity.this).execute(s.toString().toUpperCase());
			}
		}
	};

	
	Timer timer=null;


	
	@Override
	public void onBackPressed() {
		// Employee flows return to the user/merchant selection screen; otherwise the contact or
		// location screen is chosen by isEnabled. super is not called, so the default finish does
		// not happen here.
		if(JdPayApplication.currentScreen==AppScreen.Employee_bank_fill_form || JdPayApplication.currentScreen==AppScreen.Employee_tag_qr ){
			startActivity(new Intent(BankInfo_Activity.this,User_Merchant_Select_Activity.class));
		}else{
			if(JdPayApplication.isEnabled)
				startActivity(new Intent(BankInfo_Activity.this,Contactinfo_Activity.class));
			else
				startActivity(new Intent(BankInfo_Activity.this,Location_info_Activity.class));
		}
	}
	
	

	@Override
	public void onClick(View v) {
		if(v == confirm_button ){
			// Both account fields need at least three characters and IFSC, bank and branch must be
			// non-empty; the beneficiary name is not checked.
			if((accountNumber_et.getText().toString().length()<3)||(reEnterAccountNumber_et.getText().toString().length()<3) || (ifscCode_et.getText().toString().length()==0) ||(bankName_et.getText().toString().length()==0)||(branchName_et.getText().toString().length()==0)){
				Toast.makeText(getApplicationContext(), "Enter all fields", Toast.LENGTH_SHORT).show();
			}else{
				if(JdPayApplication.isSkipped || !JdPayApplication.isEnabled){
					// A disabled merchant outside QR tagging stores the form and submits it, but
					// only after both account numbers match exactly.
					if(!JdPayApplication.isEnabled && JdPayApplication.currentScreen!=AppScreen.Employee_tag_qr){
						if(accountNumber_et.getText().toString().equals(reEnterAccountNumber_et.getText().toString())){
							JdPayApplication.setBankDetails(beneficiaryName_et.getText().toString(), accountNumber_et.getText().toString(), reEnterAccountNumber_et.getText().toString(), ifscCode_et.getText().toString(), bankName_et.getText().toString(), accountType, "", branchName_et.getText().toString());
							new BankInfoSubmitTask(BankInfo_Activity.this,BankInfo_Activity.this).execute();
						}else
							Toast.makeText(getApplicationContext(), "Account numbers do not match", Toast.LENGTH_SHORT).show();
					}else if(JdPayApplication.currentScreen==AppScreen.Employee_tag_qr){
						// In QR tagging mode the merchant is asked to scan; the dialog cannot be
						// cancelled, so only OK closes it, handled by RetryScannerClickListener.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
				          builder.setMessage("Please scan the qr code for tagging the vendor.");
				          builder.setTitle("JDPay");
				          
				          	builder.setPositiveButton("OK",new RetryScannerClickListener(this) );
			               builder.setCancelable(false);
			               AlertDialog alertDialog = builder.create();
			               alertDialog.show();
					}else{
						// Reached when skipped and enabled: the screen moves to activation without
						// storing the current fields.
						startActivity(new Intent(BankInfo_Activity.this,Merchant_Activating_Activity.class));
					}
				}else{
					// Enabled and not skipped: same match check, but the stored details go to
					// BankRegistrationTask instead.
					if(accountNumber_et.getText().toString().equals(reEnterAccountNumber_et.getText().toString())){
						JdPayApplication.setBankDetails(beneficiaryName_et.getText().toString(), accountNumber_et.getText().toString(), reEnterAccountNumber_et.getText().toString(), ifscCode_et.getText().toString(), bankName_et.getText().toString(), accountType, "", branchName_et.getText().toString());
						new BankRegistrationTask(BankInfo_Activity.this,BankInfo_Activity.this).execute();
					}
					else
						Toast.makeText(getApplicationContext(), "Account numbers do not match", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		// Both edit icons store the current entries before leaving so refreshView can restore them
		// on return.
		if(v==editContact_imgV){
			JdPayApplication.setBankDetails(beneficiaryName_et.getText().toString(),accountNumber_et.getText().toString(), reEnterAccountNumber_et.getText().toString(), ifscCode_et.getText().toString(), bankName_et.getText().toString(), accountType, "", branchName_et.getText().toString());
			startActivity(new Intent(BankInfo_Activity.this,Contactinfo_Activity.class));
		}
		if(v==editBankLocation_imgV){
			JdPayApplication.setBankDetails(beneficiaryName_et.getText().toString(),accountNumber_et.getText().toString(), reEnterAccountNumber_et.getText().toString(), ifscCode_et.getText().toString(), bankName_et.getText().toString(), accountType, "", branchName_et.getText().toString());
			startActivity(new Intent(BankInfo_Activity.this,Location_info_Activity.class));
		}

	}
	
public void hideKeyboard() {
		
		// Does nothing when no view has focus, since there is no window token to pass.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}				
	}

public static String escapeString(String s) {
    // Backslashes are doubled first so the backslashes added by later replacements are not doubled
    // again. For a, quote, b, newline, the result is a\'b\n as plain characters. The "\\00"
    // pattern is the regex octal escape for the NUL character.
    return s.replaceAll("\\\\","\\\\\\\\").replaceAll("\\n","\\\\n").replaceAll("\\r", "\\\\r").replaceAll("\\00", "\\\\0").replaceAll("'","\\\\'");
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_info);
		appContext = getApplicationContext();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));
		JdPayApplication.setWhiteBackground(findViewById(R.id.activity_bank_info_layout),BankInfo_Activity.this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		beneficiaryName_et=(EditText)findViewById(R.id.beificiary_name_edittext);
		accountNumber_et = (EditText)findViewById(R.id.account_num_edittext);
		reEnterAccountNumber_et = (EditText)findViewById(R.id.reenter_account_num_edittext);
		ifscCode_et = (EditText)findViewById(R.id.ifsc_edittext);
		// Upper-cases the IFSC as it is typed, so the prefix match compares upper-case text.
		ifscCode_et.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		bankName_et = (EditText)findViewById(R.id.bankName_edittext);
		branchName_et = (EditText)findViewById(R.id.bankbranch_edittext);
		bankIdField = (TextView)findViewById(R.id.bankId_tv);
		savingsRadioButton = (RadioButton)findViewById(R.id.savings_radioButton);
		currentRadioButton = (RadioButton)findViewById(R.id.current_radioButton);
		confirm_button = (Button)findViewById(R.id.confirm_bank_button);
		confirm_button.setOnClickListener(BankInfo_Activity.this);
		confirm_button.setTextColor(ContextCompat.getColor(appContext, R.color.notSelected));
		companyName_tv = (TextView) findViewById(R.id.companyName_bank_tv);
		locationName_tv = (TextView) findViewById(R.id.LocationName_bank_tv);
		editContact_imgV = (ImageView) findViewById(R.id.edit_bank_contact_imageView);
		editContact_imgV.setOnClickListener(BankInfo_Activity.this);
		editBankLocation_imgV = (ImageView) findViewById(R.id.edit_Bank_Loc_imageView);
		editBankLocation_imgV.setOnClickListener(BankInfo_Activity.this);
		
		usbFilter = new IntentFilter();
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(broadcastReceiver, usbFilter);

		// Edit icons show only while the merchant is not enabled; onResume hides them again in
		// skipped mode.
		if(!JdPayApplication.isEnabled){
			editContact_imgV.setVisibility(View.VISIBLE);
			editBankLocation_imgV.setVisibility(View.VISIBLE);
		}
		else{
			editContact_imgV.setVisibility(View.INVISIBLE);
			editBankLocation_imgV.setVisibility(View.INVISIBLE);
		}
				
		hideKeyboard();
		// Fills the form from stored details before the IFSC watcher exists, because onResume
		// attaches it later.
		refreshView();
		
		// Blocks the copy and paste menu on the account number fields
		accountNumber_et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});

		// Same block for the re-entry field: returning false from onCreateActionMode stops the
		// copy/paste menu, so the number has to be typed twice rather than pasted.
		reEnterAccountNumber_et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		String versionName = null;
		switch(item.getItemId())
		{
		case R.id.item1:
			// Shows JdPayApplication.appVersion when it is set, otherwise the package versionName;
			// if the package lookup fails nothing is shown.
			if(JdPayApplication.appVersion.length()<1){
				PackageManager packageManager = appContext.getPackageManager();
				try {
					versionName = packageManager.getPackageInfo(appContext.getPackageName(), 0).versionName;
					Toast.makeText(BankInfo_Activity.this, versionName, Toast.LENGTH_SHORT).show();
				} catch (PackageManager.NameNotFoundException e) {
					
				}
			}else
				Toast.makeText(BankInfo_Activity.this, JdPayApplication.appVersion, Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Every pause stores the current entries, so input survives leaving the screen unless
		// onResume resets it.
		JdPayApplication.setBankDetails(beneficiaryName_et.getText().toString(),accountNumber_et.getText().toString(), reEnterAccountNumber_et.getText().toString(), ifscCode_et.getText().toString(), bankName_et.getText().toString(), accountType, "", branchName_et.getText().toString());
	}
	
	/**
	 * Only a checked button changes accountType; any other view id leaves it as it was.
	 */
	public void onRadioButtonClicked(View view) {
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    switch(view.getId()) {
        case R.id.savings_radioButton:
            if (checked)
                accountType = "1";
            break;
        case R.id.current_radioButton:
            if (checked)
            	accountType = "2";
            break;
	    }
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Skipped mode makes the form read-only, relabels the button and fetches details with
		// BankDetailsTask; the IFSC watcher is attached only in the other branch.
		if(JdPayApplication.isSkipped){

			editContact_imgV.setVisibility(View.INVISIBLE);
			editBankLocation_imgV.setVisibility(View.INVISIBLE);
			hideKeyboard();
	
			beneficiaryName_et.setEnabled(false);
			accountNumber_et.setEnabled(false);
			reEnterAccountNumber_et.setEnabled(false);
			ifscCode_et.setEnabled(false);
			branchName_et.setEnabled(false);
			bankName_et.setEnabled(false);
			savingsRadioButton.setEnabled(false);
			currentRadioButton.setEnabled(false);
			confirm_button.setText("Enable JDPay");
			new BankDetailsTask(BankInfo_Activity.this, BankInfo_Activity.this).execute();
		}else{
			confirm_button.setText("SUBMIT");
			ifscCode_et.addTextChangedListener(ifscTextWatcher);
		}
		
		if(!JdPayApplication.isSkipped && formSetFlag){
			formSetFlag=false;
			// With the watcher already attached, refreshView's setText on the IFSC field runs it:
			// a stored four-character code fills the bank name and a six-character code starts
			// IfscLookupTask.
			refreshView();
		}else
			JdPayApplication.resetBankDetails();
		
		companyName_tv.setText(JdPayApplication.getMerchantDetail(MerchantField.comapny_name_merchant));
		
		// Adds a comma only when area and city each have at least two characters: "Area" and
		// "City" give "Area, City", but an empty area and "City" give just "City".
		if(JdPayApplication.getLocationDetail(LocationField.location_area_merchant).toString().length() >=2 && JdPayApplication.getLocationDetail(LocationField.location_city_merchant).toString().length()>=2)
		locationName_tv.setText(JdPayApplication.getLocationDetail(LocationField.location_area_merchant)+", "+JdPayApplication.getLocationDetail(LocationField.location_city_merchant));
		else
			locationName_tv.setText(JdPayApplication.getLocationDetail(LocationField.location_area_merchant)+JdPayApplication.getLocationDetail(LocationField.location_city_merchant));
			
	}

	void refreshView(){
		// Copies every stored bank field into the form; it is called from onCreate and from
		// onResume when formSetFlag is set.
		beneficiaryName_et.setText(JdPayApplication.getBankDetail(BankField.bank_beneficiary_name));
		accountNumber_et.setText(JdPayApplication.getBankDetail(BankField.bank_account_number));
		reEnterAccountNumber_et.setText(JdPayApplication.getBankDetail(BankField.bank_reenter_account_number));
		ifscCode_et.setText(JdPayApplication.getBankDetail(BankField.bank_ifsc_code));
		bankName_et.setText(JdPayApplication.getBankDetail(BankField.bank_name));
		branchName_et.setText(JdPayApplication.getBankDetail(BankField.bank_branch));
		
		String accType = JdPayApplication.getBankDetail(BankField.bank_account_type);
		
		// Any stored type containing "2" selects current; null or any other value selects savings.
		// The radio state set here does not touch the accountType field.
		if(accType!=null){
			if(accType.contains("2")){
				savingsRadioButton.setChecked(false);
				currentRadioButton.setChecked(true);
			}
			else{
				savingsRadioButton.setChecked(true);
				currentRadioButton.setChecked(false);
			}
		}
		else{
			savingsRadioButton.setChecked(true);
			currentRadioButton.setChecked(false);
		}
	}

}
