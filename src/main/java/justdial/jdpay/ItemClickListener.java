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

    JdPayHelper.transactionId = JdPayHelper.bankNames.get(position);
    JdPayHelper.orderId = JdPayHelper.branchNames.get(position);
  }
}
