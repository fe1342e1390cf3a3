/*
 * Keeps a touch gesture with the touched view by stopping its parent from intercepting from
 * finger-down to finger-up, then hands the event to the view.
 */
package justdial.jdpay;

import android.view.MotionEvent;
import android.view.View;

class LocationTouchListener implements View.OnTouchListener{
	final Location_info_Activity activity;

	LocationTouchListener(Location_info_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only DOWN and UP change the intercept setting; other actions leave it as it is.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		v.onTouchEvent(event);
		// Every event is reported as consumed, after the view has handled it.
		return true;
	}
}
