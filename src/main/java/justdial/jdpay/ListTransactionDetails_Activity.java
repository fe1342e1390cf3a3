/*
 * Shows a merchant's transactions in a ListView whose first row is a column header. onCreate
 * builds the header-only list and its adapter, registers a USB attach/detach receiver that stays
 * registered until onDestroy, then starts FetchTransactionsTask. populateRows reads the parallel
 * per-transaction lists by position and appends numbered rows after the header. loadCurrentRow
 * copies one customer's details at index into the current fields. The action-bar home button acts
 * as Back.
 */
package justdial.jdpay;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListTransactionDetails_Activity extends android.support.v7.app.AppCompatActivity {

	private ListView transactionListView;
	ProgressDialog progressDialog;
	Context appContext = null;
	BroadcastReceiver usbReceiver = new TransactionUsbReceiver(this);
	int index = 0;
	String currentMobile = "", currentName = "", currentEmail = "",
			currentAmount = "";
	/**
	 * Parallel lists: entry i of each describes the same transaction. populateRows reads dates,
	 * amounts and statuses at every index below orderIds.size().
	 */
	List<String> orderIds, amounts, statuses, dates, customerEmails, customerNames,
			customerMobiles;
	private IntentFilter usbFilter;
	private ArrayList<HashMap<String, String>> transactionRows;

	{
		// An instance initializer runs before any constructor body, so these lists are non-null
		// before any method can use them.
		orderIds = new ArrayList<String>();
		amounts = new ArrayList<String>();
		statuses = new ArrayList<String>();
		dates = new ArrayList<String>();
		customerEmails = new ArrayList<String>();
		customerNames = new ArrayList<String>();
		customerMobiles = new ArrayList<String>();
	}

	/**
	 * index must be below the size of customerNames, customerMobiles and customerEmails, or get throws.
	 */
	final void loadCurrentRow() {
		currentName = customerNames.get(index);
		currentMobile = customerMobiles.get(index);
		currentEmail = customerEmails.get(index);
	}

	/**
	 * Appends to transactionRows, which already holds the header and any rows added earlier, so
	 * each call adds every transaction again. transactionRows is created in onCreate, so this must
	 * run after it.
	 */
	public void populateRows() {
		int len = orderIds.size();
		HashMap<String, String> rowItem = null;

		for (int i = 0; i < len; i++) {
			rowItem = new HashMap<String, String>();
			// Serial numbers start at 1, because position 0 of the list is the header row.
			rowItem.put(PaymentLabels.first, String.valueOf(i + 1));
			rowItem.put(PaymentLabels.second, dates.get(i));
			rowItem.put(PaymentLabels.third, orderIds.get(i));
			rowItem.put(PaymentLabels.amount, amounts.get(i));

			// Any status containing "1" counts as success. "1" and "10" give success, while "0"
			// and "" give pending.
			if (statuses.get(i).contains("1")) {
				rowItem.put(PaymentLabels.fourth, "success");
			} else {
				rowItem.put(PaymentLabels.fourth, "pending");
			}

			transactionRows.add(rowItem);
		}

		TransactionListAdapter transactionListAdapter = new TransactionListAdapter(
				this, transactionRows);

		transactionListView.setAdapter(transactionListAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_transaction_details);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		ColorDrawable actionBarColor = new ColorDrawable(Color
				.parseColor("#2F4D8D"));
		actionBar.setBackgroundDrawable(actionBarColor);

		JdPayApplication.setWhiteBackground(
				findViewById(R.id.list_transaction_details_layout), this);

		TextView textView = (TextView) findViewById(R.id.textView_transactionListMessage);
		String companyName = JdPayApplication.getMerchantCompanyName();
		textView.setText(companyName + " transaction details");

		appContext = getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		actionBar.setDisplayHomeAsUpEnabled(true);

		transactionListView = (ListView) findViewById(R.id.transaction_listView);

		// The header is the first entry, so data rows from populateRows follow it.
		transactionRows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> rowItem = null;
		rowItem = new HashMap<String, String>();
		rowItem.put(PaymentLabels.first, "Sl.No");
		rowItem.put(PaymentLabels.second, "Date");
		rowItem.put(PaymentLabels.third, "OrderID");
		rowItem.put(PaymentLabels.amount, "Amount");
		rowItem.put(PaymentLabels.fourth, "Status");
		transactionRows.add(rowItem);

		TransactionListAdapter initialAdapter = new TransactionListAdapter(
				this, transactionRows);

		transactionListView.setAdapter(initialAdapter);
		transactionListView.setClickable(true);
		transactionListView
				.setOnItemClickListener(new TransactionItemClickListener(this));

		usbFilter = new IntentFilter();
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		registerReceiver(usbReceiver, usbFilter);

		// Started last, after the list, header and receiver are in place.
		new FetchTransactionsTask(this, this).execute();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		int id = item.getItemId();

		// The action-bar home button acts as Back. All other items go to the superclass.
		if (id == android.R.id.home) {
			handled = true;
			onBackPressed();
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
