/*
 * Drives the search box on Main2Activity. When the box is empty, each text change hides the result
 * list and enables the proceed button. Otherwise it filters the adapter by the text, shows the
 * list and disables proceed. Only onTextChanged does any work.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

class SearchTextWatcher implements TextWatcher {
  final Main2Activity activity;
  final ArrayAdapter adapter;

  SearchTextWatcher(Main2Activity activity, ArrayAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  /**
   * Typing the first character disables proceed and shows the filtered list; deleting back to zero
   * characters hides the list and enables proceed again.
   */
  @Override
  public void onTextChanged(CharSequence cs, int start, int before, int count) {

    // if text field is empty hide the list
    if (cs.length() == 0) {
      // setting the visibility of listview
      activity.listView.setVisibility(View.GONE);
      // enabling proceed button if search field is empty
      activity.proceedButton.setEnabled(true);
    } else {
      //disabling proceed button
      activity.proceedButton.setEnabled(false);
      // doing filter of listview for matching pattern
      adapter.getFilter().filter(cs.toString());
      // ListView becomes visible
      activity.listView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence cs, int start, int count,
                                int after) {

  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
