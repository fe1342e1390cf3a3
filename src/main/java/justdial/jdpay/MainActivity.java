/*
 * Lists the bank names held in JdPayApplication.bankNames as single choices and starts
 * BankCheckTask when the select button is pressed. onCreate builds MainListAdapter over shopNames
 * and then copies the names into that list. It then attaches the adapter and an ItemClickListener
 * that receives this activity.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Single-choice list of names copied from JdPayApplication.bankNames. The button starts
 * BankCheckTask.
 */
public class MainActivity extends Activity implements OnClickListener {
	ListView listView;
	Button selectedButton;
	private ArrayAdapter<String> adapter;
	ProgressDialog progressDialog;
	/**
	 * Holds the bank names copied in onCreate and backs the adapter.
	 */
	ArrayList<String> shopNames = new ArrayList<String>();
	private Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_listview);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));

		View viewToLoad = findViewById(R.id.activity_main_listview_layout);
		JdPayApplication.setWhiteBackground(viewToLoad, this);

		context = getApplicationContext();
		selectedButton = (Button) findViewById(R.id.shopname_selected_button);
		selectedButton.setOnClickListener(this);

		selectedButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));

		listView = (ListView) findViewById(R.id.listView);

		adapter = new MainListAdapter(this, this,
				android.R.layout.simple_list_item_single_choice, shopNames);

		// Copies the names in stored order into the list the adapter already holds; an empty
		// bankNames gives an empty list.
		for (int i = 0; i < JdPayApplication.bankNames.size(); i++) {
			shopNames.add(JdPayApplication.bankNames.get(i));

		}

		// Signals the change after the copy and before the adapter is attached to the list view.
		adapter.notifyDataSetChanged();

		setupAdapter(adapter);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

	}

	private void setupAdapter(ArrayAdapter<String> adapter) {
		// no per-item setup is done
	}

	@Override
	public void onClick(View clickedView) {
		// Unlike the mobile number screen, this task gets no argument, so anything it needs comes
		// through this activity; a new task is built on each press.
		if (clickedView == selectedButton) {
			BankCheckTask bankCheckTask = new BankCheckTask(this, this);
			bankCheckTask.execute();
		}

	}

}
