/*
 * Builds the rows of the transaction table from a list of string maps, one map per row, with the
 * first row styled as a bold black header. Each call inflates a fresh row from column_row and
 * fills its serial number, date, order id, amount and status columns from the map's PaymentLabels
 * keys.
 */
package justdial.jdpay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionListAdapter extends BaseAdapter
{
	TextView serialNumView, dateView, orderIdView, amountView, statusView;
	/**
	 * The adapter keeps the caller's list itself, so changes made to it later show up in the
	 * table.
	 */
	public ArrayList<HashMap<String, String>> rows;
	Activity activity;

	public TransactionListAdapter(Activity activity,
			ArrayList<HashMap<String, String>> feed)
	{
		super();
		this.activity = activity;
		rows = feed;
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Giving each position its own view type stops ListView from passing one position's view to
	 * another.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public int getViewTypeCount() {
		// An empty list still reports one type, because ListView needs at least one.
		return getCount ()!= 0 ? getCount () : 1;
	}

	/**
	 * The shared view fields are reassigned on each call, so they refer only to the row being
	 * built.
	 */
	public View getView(final int position, View view, final ViewGroup parent)
	{
		LayoutInflater inflater = activity.getLayoutInflater();

		// A new row is inflated every time; the recycled view is not reused
		View row = null;
		if (row == null)
		{
			row = inflater.inflate(R.layout.column_row, null);

			serialNumView = (TextView) row.findViewById(R.id.serial_num_col);
			dateView = (TextView) row.findViewById(R.id.date_col);
			orderIdView = (TextView) row.findViewById(R.id.orderid_col);
			amountView = (TextView) row.findViewById(R.id.amount_col);
			statusView = (TextView) row.findViewById(R.id.status);
		}

		HashMap<String, String> map = rows.get(position);

		// Only position 0 is restyled; other rows keep the layout's own typeface and color, since
		// each row is newly inflated.
		if (position == 0)
		{
			serialNumView.setTypeface(null, Typeface.BOLD);
			dateView.setTypeface(null, Typeface.BOLD);
			orderIdView.setTypeface(null, Typeface.BOLD);
			amountView.setTypeface(null, Typeface.BOLD);
			statusView.setTypeface(null, Typeface.BOLD);

			serialNumView.setTextColor(Color.BLACK);
			dateView.setTextColor(Color.BLACK);
			orderIdView.setTextColor(Color.BLACK);
			amountView.setTextColor(Color.BLACK);
			statusView.setTextColor(Color.BLACK);
		}

		// PaymentLabels keys map to columns: first to serial number, second to date, third to
		// order id, amount to amount and fourth to status.
		serialNumView.setText(map.get(PaymentLabels.first));
		dateView.setText(map.get(PaymentLabels.second));
		orderIdView.setText(map.get(PaymentLabels.third));
		amountView.setText(map.get(PaymentLabels.amount));
		statusView.setText(map.get(PaymentLabels.fourth));

		return row;
	}
}
