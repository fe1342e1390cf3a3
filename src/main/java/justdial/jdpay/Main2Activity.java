/*
 * Shows a fixed list of nine sample strings through Main2ListAdapter. It connects the search box
 * to a SearchTextWatcher that holds the same adapter, so typed text reaches the adapter behind the
 * list.
 */
package justdial.jdpay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends Activity {

	EditText searchBox, buildingEdit;
	ListView listView;
	Button proceedButton;
	/**
	 * Builds a new list on every call, always in this fixed order; onCreate hands it straight to
	 * the adapter.
	 */
	private List<String> getSampleItems() {
		List<String> list = new ArrayList<String>();
		list.add("Android");
		list.add("Windows7");
		list.add("iPhone");
		list.add("RIM");
		list.add("Symbian");
		list.add("Bada");
		list.add("MacOSX");
		list.add("WindowsXP");
		list.add("CoderzHeaven");
		return list;
	}

	private void setupAdapter(ArrayAdapter<String> adapter) {
		// no per-item setup is done
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);

		buildingEdit = (EditText) findViewById(R.id.bldg_edittext);

		Main2ListAdapter adapter = new Main2ListAdapter(this, this,
				android.R.layout.simple_list_item_1, getSampleItems());
		searchBox = (EditText) findViewById(R.id.editText);
		listView = (ListView) findViewById(R.id.list);
		proceedButton = (Button) findViewById(R.id.proceed_button);
		// The watcher gets the adapter before the adapter is set on the list view; both refer to
		// the same adapter object.
		searchBox.addTextChangedListener(new SearchTextWatcher(this, adapter));
		setupAdapter(adapter);

		listView.setAdapter(adapter);
	}
}
