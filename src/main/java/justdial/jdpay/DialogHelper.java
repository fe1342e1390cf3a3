/*
 * Shows a non-cancellable alert with a centred white custom title and a single OK button, whose
 * AlertOkListener acts on lastCode. Callers construct a DialogHelper with a code first, only to
 * set the shared static lastCode, and then call show.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DialogHelper {
	static String lastCode = "";

	public DialogHelper(String response) {
		lastCode = response;
	}

	public static void show(final Activity activity, final String msg) {

		final TextView tv = new TextView(activity);
		tv.setText("JDPay");
		tv.setPadding(10, 10, 10, 10);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(20);

		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setCustomTitle(tv);
		b.setMessage(msg);
		b.setCancelable(false);
		b.setNegativeButton("OK", new AlertOkListener(activity));

		final AlertDialog d = b.create();
		d.show();

	}

}
