/*
 * On a tap in the main merchant list, stores that row's entries from JdPayApplication.bankNames
 * and branchNames as the selected shop name and doc id.
 */
package justdial.jdpay;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final MainActivity activity;

  ItemClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Both lists are read at the tapped position, so they must line up with the list rows one for
    // one.
    JdPayApplication.selectedShopName = JdPayApplication.bankNames.get(position);
    JdPayApplication.selectedDocId = JdPayApplication.branchNames.get(position);
  }
}
